/*
 * Shows the video screen with no club, ignoring the string parameter.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.runtime.Composable

import org.zalvobex.app.ui.video.VideoScreen

@Composable
fun VideoContent(it: String) {
    VideoScreen(club = null)
}
