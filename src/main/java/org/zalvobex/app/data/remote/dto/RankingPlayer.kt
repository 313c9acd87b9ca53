/*
 * A ranking entry; the id may be absent and a missing rating decodes as 0.
 */
package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class RankingPlayer(
    val id: Int? = null,
    val name: String,
    val rating: Int = 0,
)
