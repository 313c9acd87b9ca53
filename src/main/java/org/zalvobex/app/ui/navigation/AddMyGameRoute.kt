/*
 * Shows the add-game screen for the id held in the back stack entry, and pops that entry when the
 * user goes back.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import org.zalvobex.app.ui.mygames.AddMyGameScreen

internal class AddMyGameRoute(private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStack: NavBackStackEntry) {
        // With no arguments bundle nothing is drawn, and a missing id key reads as 0 from getInt.
        val id = backStack.arguments?.getInt("id") ?: return
        AddMyGameScreen(
            gameId = id,
            onBackClick = { navController.popBackStack() }
        )
    }
}
