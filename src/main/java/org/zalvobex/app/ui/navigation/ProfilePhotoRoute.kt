/*
 * Shows the profile photo screen and opens the login route once that screen reports it has
 * finished.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import org.zalvobex.app.ui.profile.ProfilePhotoScreen

internal class ProfilePhotoRoute(private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        ProfilePhotoScreen(
            onFinished = {
                navController.navigate("auth/login")
            }
        )
    }
}
