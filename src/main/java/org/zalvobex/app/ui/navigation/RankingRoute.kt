/*
 * Shows the ranking screen locked to the NAZIONALE and ASSOLUTA scopes with no club name, ignoring
 * the back stack entry's arguments.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import org.zalvobex.app.ui.ranking.RankingScope
import org.zalvobex.app.ui.ranking.RankingScreen

@Composable
fun AnimatedContentScope.RankingRoute(it: NavBackStackEntry) {
    RankingScreen(
        lockedScopes = listOf(
            RankingScope.NAZIONALE,
            RankingScope.ASSOLUTA,
        ),
        clubName = null,
    )
}
