/*
 * A serializable tournament round with its number, its status and pairings that default to empty.
 */
package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class TournamentRound(
    val id: Int,
    val roundNumber: Int,
    val status: String,
    val pairings: List<Pairing> = emptyList(),
)
