/*
 * Displays the splash with a resolved logo and a background streamed from the session model, then
 * navigates to the language picker or the post-login destination when the splash completes. That
 * destination is decided only once the splash reports it has finished, not when the route is
 * composed.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import org.zalvobex.app.data.remote.NetworkModule
import org.zalvobex.app.data.remote.dto.SiteBranding
import org.zalvobex.app.ui.language.hasChosenLanguage
import org.zalvobex.app.ui.session.SessionViewModel
import org.zalvobex.app.ui.splash.SplashScreen

/**
 * Splash — shows the branded splash and, once it finishes, replaces itself with the
 * language picker or the post-login destination.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
internal fun SplashRoute(
    animatedScope: AnimatedContentScope,
    entry: NavBackStackEntry,
    model: SessionViewModel,
    isLoggedIn: State<Boolean>,
    selectedClub: State<String?>,
    navController: NavHostController,
    branding: State<SiteBranding?>,
) {
    val logoUrl = NetworkModule.resolveAssetUrl(branding.value?.logoImage)
    val splashBackgroundUri by model.splashBackgroundUri.collectAsState()
    // The key is the State holders rather than their values, so the lambda reads login and club
    // status at the moment it runs and picks up any changes made while the splash was showing.
    val navigateFromSplash = remember(isLoggedIn, selectedClub, navController) {
        {
            // The language picker comes first until a language has been chosen
            navController.navigate(
                if (!hasChosenLanguage()) "language-picker"
                else postLoginDestination(
                    isLoggedIn = isLoggedIn.value,
                    selectedClub = selectedClub.value,
                ),
            ) {
                // The inclusive pop drops the splash from the back stack so Back never reopens it.
                popUpTo("splash") { inclusive = true }
            }
        }
    }
    SplashScreen(
        logoUrl = logoUrl,
        backgroundUri = splashBackgroundUri,
        onFinished = navigateFromSplash,
    )
}
