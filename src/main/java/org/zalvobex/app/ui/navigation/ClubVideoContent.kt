/*
 * Shows the video screen with the given club name passed as its club.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.runtime.Composable

import org.zalvobex.app.ui.video.VideoScreen

@Composable
fun ClubVideoContent(club: String) {
    VideoScreen(club = club)
}
