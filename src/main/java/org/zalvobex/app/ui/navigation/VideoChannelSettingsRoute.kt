/*
 * Shows the video channel settings screen; the back stack entry is accepted but none of its
 * arguments are read.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import org.zalvobex.app.ui.settings.VideoChannelSettingsScreen

@Composable
fun AnimatedContentScope.VideoChannelSettingsRoute(it: NavBackStackEntry) {
    VideoChannelSettingsScreen()
}
