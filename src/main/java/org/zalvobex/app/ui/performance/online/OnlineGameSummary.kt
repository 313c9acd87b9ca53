package org.zalvobex.app.ui.performance.online

/**
 * One normalised row in the merged online game list, built from either a
 * Lichess game or a Chess.com game.
 *
 * [createdAt] puts the games of both platforms onto a single timeline for sorting.
 * [openingName] is null when the opening isn't known.
 */
data class OnlineGameSummary(
    val source: OnlineGameSource,
    val id: String,
    val opponentName: String,
    val myRating: Int?,
    val result: OnlineGameResult,
    val speedLabel: String,
    val createdAt: Long,
    val openingName: String?,
)
