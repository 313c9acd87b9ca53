package org.zalvobex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import java.net.URLDecoder

import org.zalvobex.app.ui.auth.EmailPendingScreen

/** Email-pending route: shows the address from the route and leads back to login. */
internal class ZalvobexNavHostEmailPendingRoute(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // The address arrives URL-encoded in the route; without it nothing is shown.
        val email = backStackEntry.arguments?.getString("email") ?: return
        // The address is decoded as UTF-8, so "%40" becomes "@" and "+" becomes a space before it
        // is shown.
        EmailPendingScreen(
            email = URLDecoder.decode(email, "UTF-8"),
            onBackToLogin = {
            navController.navigate("auth/login") {
                // Clearing the stack on return keeps Back on login from going back to this pending
                // screen.
                popUpTo(0)
            }
        },
        )
    }
}
