/*
 * One serializable standings row: an entrant's rank, name and points, with optional rating and
 * category.
 */
package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class StandingsRow(
    val entrantId: Int,
    val rank: Int,
    val name: String,
    val points: Double,
    val rating: Int? = null,
    val category: String? = null,
)
