/*
 * Hosts the login screen and turns its three callbacks into navigation. A successful login updates
 * the session and restarts at splash, while the other two options open their own auth routes.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import org.zalvobex.app.ui.auth.LoginScreen
import org.zalvobex.app.ui.session.SessionViewModel

internal class LoginRoute(
    private val sessionViewModel: SessionViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        LoginScreen(
            onAuthenticated = {
                sessionViewModel.onLoggedIn()
                navController.navigate("splash") { popUpTo(0) }
            },
            onLoginWithFide = { navController.navigate("auth/login-fide") },
            onLoginWithEmail = { navController.navigate("auth/login-email") }
        )
    }
}
