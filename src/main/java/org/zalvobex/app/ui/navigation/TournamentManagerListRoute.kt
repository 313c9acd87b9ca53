/*
 * Shows the tournament manager's list and opens the rounds route for whichever tournament the user
 * picks.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import org.zalvobex.app.ui.tournamentmanager.TournamentManagerListScreen

internal class TournamentManagerListRoute(private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        // The id and the number of rounds go into the rounds route.
        TournamentManagerListScreen(
            onOpenTournament = { id, turni ->
                navController.navigate(ZalvobexDestinations.tournamentManagerRounds(id, turni))
            }
        )
    }
}
