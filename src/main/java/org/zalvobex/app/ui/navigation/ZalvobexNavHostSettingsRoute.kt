/*
 * Connects the settings screen to session actions and navigation: each exit callback first changes
 * session state through the view model, then navigates with popUpTo(0), while the three sub-screen
 * callbacks only push a route on top of settings.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import org.zalvobex.app.ui.session.SessionViewModel
import org.zalvobex.app.ui.settings.SettingsScreen

/** "settings" route: wires the settings screen's callbacks to the session and navigation. */
internal class ZalvobexNavHostSettingsRoute(
    private val sessionViewModel: SessionViewModel,
    private val navController: NavHostController,
    private val selectedClub: State<String?>,
    private val identifiedPlayerName: State<String?>,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Both State values are read here, so the screen recomposes with the latest club and
        // player name.
        SettingsScreen(
            selectedClub.value,
            identifiedPlayerName = identifiedPlayerName.value,
            onDeselectClub = {
            sessionViewModel.clearSelectedClub()
            navController.navigate("onboarding") {
                // Clearing the back stack keeps Back from returning to settings once no club is
                // selected.
                popUpTo(0)
            }
        },
            onLogout = {
            sessionViewModel.logout()
            navController.navigate("auth/login") {
                // After logout, login is the only entry, so earlier signed-in screens cannot be
                // reached by Back.
                popUpTo(0)
            }
        },
            onResetClub = {
            sessionViewModel.resetAllSettings()
            navController.navigate("auth/login") {
                // Resetting and deleting the club take the same steps: wipe all settings, then
                // restart at login.
                popUpTo(0)
            }
        },
            onDeleteClub = {
            sessionViewModel.resetAllSettings()
            navController.navigate("auth/login") {
                popUpTo(0)
            }
        },
            onOpenProfilePhoto = {
            navController.navigate("profile-photo")
        },
            onOpenIconSettings = {
            navController.navigate("icon-settings")
        },
            onOpenVideoChannel = {
            navController.navigate("video-channel-settings")
        })
    }
}
