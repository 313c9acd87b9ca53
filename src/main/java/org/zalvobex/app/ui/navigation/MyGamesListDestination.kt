/*
 * Shows the list of games and sends its three actions to routes: login, the add-game screen, and a
 * per-game viewer route built from the game id.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import org.zalvobex.app.ui.mygames.MyGamesListScreen

internal class MyGamesListDestination(
    private val navController: NavHostController,
) {
    /**
     * Each callback only calls navigate, which pushes a new entry. None of them pops the list
     * screen, so it stays below whatever screen it opens.
     */
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Callbacks are remembered per controller; the game id is turned into a route by
        // ZalvobexDestinations.myGameViewer.
        MyGamesListScreen(
            onLoginClick = remember(navController) {
                { navController.navigate("auth/login") }
            },
            onAddClick = remember(navController) {
                { navController.navigate("my-games/add") }
            },
            onGameClick = remember(navController) {
                { id -> navController.navigate(ZalvobexDestinations.myGameViewer(id)) }
            },
        )
    }
}
