package org.zalvobex.app.data.repository

/** A Chess.com game seen from the linked player's side. */
data class ChessComGame(
    val id: String,
    val opponentName: String,
    val myRating: Int?,
    val result: ChessComResult,
    val speed: String,
    val createdAt: Long,
    val openingName: String?,
    val pgn: String,
    val rules: String,
    val url: String,
    val whiteName: String,
    val blackName: String,
)
