/*
 * Lists monthly archive URLs; a missing field decodes as an empty list.
 */
package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class ChessComArchivesResponse(
    val archives: List<String> = emptyList(),
)
