package org.zalvobex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import org.zalvobex.app.ui.tournamentmanager.TournamentManagerListScreen

internal class TournamentManagerListRoute(private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        // Both the id and the ownership flag go into the rounds route, so the rounds screen gets
        // ownership from its route instead of looking it up.
        TournamentManagerListScreen(
            onTournamentClick = { id, isOwned ->
                navController.navigate(ZalvobexDestinations.tournamentManagerRounds(id, isOwned))
            }
        )
    }
}
