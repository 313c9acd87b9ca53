package org.zalvobex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import org.zalvobex.app.ui.session.SessionViewModel

internal class ZalvobexNavHostLambda14(
    private val navController: androidx.navigation.NavHostController,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val sessionViewModel: SessionViewModel
) {
    @Composable
    operator fun invoke(
        animatedScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // With no arguments bundle nothing is rendered. This route does not go through
        // RequireClub.
        backStackEntry.arguments?.let { args ->
            val idTournament = args.getInt("idTournament")
            org.zalvobex.app.ui.tournaments.TournamentDetailScreen(
                idTournament = idTournament,
                onLogin = { navController.navigate("auth/login") },
                onAskReferent = { idReferent, displayName ->
                    openDirectConversation(scope, sessionViewModel, navController, idReferent, displayName)
                },
            )
        }
    }
}
