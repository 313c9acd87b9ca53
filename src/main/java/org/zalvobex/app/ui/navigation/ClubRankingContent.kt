/*
 * Shows the ranking screen locked to the single CIRCOLO scope, with the given club name passed
 * through.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.runtime.Composable

import org.zalvobex.app.ui.ranking.RankingScope
import org.zalvobex.app.ui.ranking.RankingScreen

@Composable
fun ClubRankingContent(club: String) {
    RankingScreen(
        lockedScopes = listOf(RankingScope.CIRCOLO),
        clubName = club,
    )
}
