/*
 * Shows the add-game screen and connects its back action to popping the navigation controller's
 * back stack.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import org.zalvobex.app.ui.mygames.AddMyGameScreen

internal class AddMyGameDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Keying remember on navController reuses one lambda across recompositions and rebuilds it
        // only if the controller changes.
        AddMyGameScreen(
            onBackClick = remember(navController) {
                { navController.popBackStack() }
            },
        )
    }
}
