/*
 * Opens the rounds screen for the "idTournament" argument, starting at the round given by the
 * "turni" argument.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import org.zalvobex.app.ui.tournamentmanager.TournamentManagerRoundsScreen

@Composable
fun AnimatedContentScope.TournamentManagerRoundsRoute(backStack: NavBackStackEntry) {
    // A missing bundle draws nothing, and missing keys read as 0.
    backStack.arguments?.let { args ->
        TournamentManagerRoundsScreen(
            idTournament = args.getInt("idTournament"),
            initialRound = args.getInt("turni")
        )
    }
}
