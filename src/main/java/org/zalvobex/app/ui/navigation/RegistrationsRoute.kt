/*
 * Shows the registrations list. When the screen asks for authentication it sends the user to
 * login, and otherwise it opens a tournament by id.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import org.zalvobex.app.ui.registrations.RegistrationsScreen

internal class RegistrationsRoute(private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        RegistrationsScreen(
            onAuthRequired = { navController.navigate("auth/login") },
            onTournamentClick = { id, isOver ->
                val route = if (isOver) 
                    ZalvobexDestinations.tournamentPairings(id) 
                else 
                    ZalvobexDestinations.tournamentDetail(id)
                navController.navigate(route)
            }
        )
    }
}
