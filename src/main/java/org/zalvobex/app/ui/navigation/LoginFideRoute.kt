/*
 * Wires LoginFideScreen's two outcomes to navigation: a completed login first notifies the session
 * view model and then restarts at splash, while a pending email moves to the email-pending screen.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import org.zalvobex.app.ui.auth.LoginFideScreen
import org.zalvobex.app.ui.session.SessionViewModel

@Composable
internal fun AnimatedContentScope.LoginFideRoute(
    sessionViewModel: SessionViewModel,
    navController: NavHostController,
    entry: NavBackStackEntry,
) {
    LoginFideScreen(
        onLoggedIn = {
            sessionViewModel.onLoggedIn()
            navController.navigate("splash") {
                // Clear the whole back stack.
                popUpTo(0)
            }
        },
        onPendingEmail = { email ->
            navController.navigate(ZalvobexDestinations.emailPending(email)) {
                // popUpTo is not inclusive here, so auth/login stays on the stack and Back from
                // the email-pending screen returns to it.
                popUpTo("auth/login")
            }
        },
    )
}
