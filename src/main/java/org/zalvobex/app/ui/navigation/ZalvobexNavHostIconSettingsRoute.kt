/*
 * Shows the icon settings screen for any selected club, with no club guard; the animation scope
 * and back stack entry are ignored.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry

import org.zalvobex.app.ui.settings.IconSettingsScreen

/** Icon settings, flagged when the selected club is the platform itself. */
internal class ZalvobexNavHostIconSettingsRoute(
    private val selectedClub: State<String?>,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // A null club or any other club id gives false; only an exact match sets the flag.
        IconSettingsScreen(isPlatformPlayer = selectedClub.value == "__platform__")
    }
}
