package org.zalvobex.app.ui.performance.online

/**
 * Both usernames null means no platform is linked, and games is then empty.
 */
data class OnlineGamesData(
    /**
     * Linked usernames; each is null when that platform isn't linked.
     */
    val lichessUsername: String?,
    val chessComUsername: String?,
    /** Merged games of both platforms, newest first. */
    val games: List<OnlineGameSummary>,
)
