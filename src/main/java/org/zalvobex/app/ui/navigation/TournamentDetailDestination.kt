/*
 * Opens the tournament detail screen for the id in the route, wiring its login action to the auth
 * route and its ask-referent action to a direct conversation. Unlike the news and home
 * destinations, no club selection is checked here.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import org.zalvobex.app.ui.session.SessionViewModel
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import org.zalvobex.app.ui.tournaments.TournamentDetailScreen

internal class TournamentDetailDestination(
    private val navController: NavHostController,
    private val scope: CoroutineScope,
    private val sessionViewModel: SessionViewModel
) {
    @Composable
    operator fun invoke(
        animatedScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // With no arguments bundle nothing is composed, and a missing idTournament reads as the
        // Bundle default of 0.
        backStackEntry.arguments?.let { args ->
            val idTournament = args.getInt("idTournament")
            TournamentDetailScreen(
                idTournament = idTournament,
                onLogin = { navController.navigate("auth/login") },
                onAskReferent = { idReferent, displayName ->
                    openDirectConversation(scope, sessionViewModel, navController, idReferent, displayName)
                },
            )
        }
    }
}
