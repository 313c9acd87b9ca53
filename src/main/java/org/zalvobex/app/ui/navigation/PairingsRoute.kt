/*
 * Opens the pairings screen for the "idTournament" integer navigation argument.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import org.zalvobex.app.ui.pairings.PairingsScreen

@Composable
fun AnimatedContentScope.PairingsRoute(backStack: NavBackStackEntry) {
    backStack.arguments?.let { args ->
        val idTournament = args.getInt("idTournament")
        PairingsScreen(idTournament = idTournament)
    }
}
