/*
 * Shows the performance screen with an optional focus taken from the route arguments. It sends the
 * screen's actions to the login, settings, Lichess game viewer and Chess.com game viewer routes.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import org.zalvobex.app.ui.performance.EloRatingType
import org.zalvobex.app.ui.performance.PerformanceScreen

internal class PerformanceDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // The safe call yields null when arguments are missing or have no "focus" key, so
        // fromRouteValue must accept a null route value.
        val focus = EloRatingType.fromRouteValue(
            backStackEntry.arguments?.getString("focus"),
        )
        // Every callback is keyed on navController. The two game callbacks pass the id to separate
        // ZalvobexDestinations builders, one for each site.
        PerformanceScreen(
            onLoginClick = remember(navController) {
                { navController.navigate("auth/login") }
            },
            initialFocus = focus,
            onSettingsClick = remember(navController) {
                { navController.navigate("settings") }
            },
            onLichessGameClick = remember(navController) {
                { gameId -> navController.navigate(ZalvobexDestinations.lichessGameViewer(gameId)) }
            },
            onChessComGameClick = remember(navController) {
                { gameId -> navController.navigate(ZalvobexDestinations.chessComGameViewer(gameId)) }
            },
        )
    }
}
