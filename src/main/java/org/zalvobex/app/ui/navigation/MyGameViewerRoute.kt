/*
 * Shows one stored game by the id from the back stack entry. Edits go to the edit route built by
 * ZalvobexDestinations, and the app returns to the previous screen once the game is deleted.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import org.zalvobex.app.ui.mygames.MyGameViewerScreen

internal class MyGameViewerRoute(private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStack: NavBackStackEntry) {
        // With no arguments bundle no screen is drawn, and a missing id key reads as 0.
        val id  = backStack.arguments?.getInt("id") ?: return
        MyGameViewerScreen(
            gameId = id,
            onEdit = { gameId -> navController.navigate(ZalvobexDestinations.myGameEdit(gameId)) },
            onDeleted = { navController.popBackStack() }
        )
    }
}
