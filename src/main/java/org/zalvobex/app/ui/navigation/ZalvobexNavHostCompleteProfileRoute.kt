package org.zalvobex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import org.zalvobex.app.ui.auth.CompleteProfileScreen
import org.zalvobex.app.ui.session.SessionViewModel

/**
 * Complete-profile route: on completion, refreshes the session and
 * restarts at the splash screen with the back stack cleared.
 */
internal class ZalvobexNavHostCompleteProfileRoute(
    private val sessionViewModel: SessionViewModel,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        CompleteProfileScreen(
            onDone = {
            sessionViewModel.onLoggedIn()
            navController.navigate("splash") {
                // Clearing the stack keeps Back from reopening the complete-profile form after it
                // has been submitted.
                popUpTo(0)
            }
        })
    }
}
