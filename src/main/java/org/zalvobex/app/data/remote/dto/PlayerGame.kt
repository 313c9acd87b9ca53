package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

/** A game the player saved: its PGN and what it was played in. */
@Serializable
data class PlayerGame(
    val id: Int,
    val pgn: String,
    val opponentName: String,
    val opponentColor: String? = null,
    val tournamentName: String? = null,
    val round: String? = null,
    val tipologiaTempo: String? = null,
    val date: String? = null,
    val timeControl: String? = null,
)
