/*
 * Opens the Lichess game viewer for the "gameId" string argument of the back stack entry.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import org.zalvobex.app.ui.performance.lichess.LichessGameViewerScreen

@Composable
fun AnimatedContentScope.LichessGameRoute(backStack: NavBackStackEntry) {
    // Nothing is drawn if "gameId" is absent.
    backStack.arguments?.getString("gameId")?.let { gameId ->
        LichessGameViewerScreen(gameId)
    }
}
