/*
 * Exposes the video channel settings screen as a navigation destination, handing it to RequireClub
 * together with the selected club.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import org.zalvobex.app.ui.settings.VideoChannelSettingsScreen

/** Composable lambda that needs a selected club. */
internal class VideoChannelSettingsClubRoute(
    private val selectedClub: State<String?>,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Reading the State during composition reruns this check whenever the selected club
        // changes.
        RequireClub(selectedClub.value) {
            VideoChannelSettingsScreen()
        }
    }
}
