/*
 * Turns the email login screen's callbacks into session updates and navigation, using the session
 * view model and nav controller passed in. Only a successful login changes the session; the other
 * callbacks only navigate, each with its own back-stack rule.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import org.zalvobex.app.ui.auth.LoginEmailScreen
import org.zalvobex.app.ui.session.SessionViewModel

/** Email login destination in [ZalvobexNavHost]. */
internal class LoginEmailDestinationContent(
    private val sessionViewModel: SessionViewModel,
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry, Int) -> Unit {
    @Composable
    override fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        dimmedOpacityKey: Int,
    ) {
        // On success the session is marked logged in before splash opens. popUpTo(0) targets graph
        // id 0, the usual way to clear the back stack, so back cannot return here.
        LoginEmailScreen(
            onLoginSuccess = {
                sessionViewModel.onLoggedIn()
                navController.navigate("splash") { popUpTo(0) }
            },
            onNavigateToCompleteProfile = { navController.navigate("auth/complete-profile") },
            onEmailSubmitted = { email ->
                navController.navigate(ZalvobexDestinations.emailPending(email)) {
                    // Not inclusive: entries above login are popped but login stays, so back from
                    // the pending screen lands on login.
                    popUpTo("auth/login")
                }
            },
            onNavigateToForgotPassword = { navController.navigate("auth/forgot-password") },
        )
    }

}
