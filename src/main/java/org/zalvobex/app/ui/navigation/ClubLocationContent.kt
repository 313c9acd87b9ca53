/*
 * Shows the location screen for the given club name, passing it unchanged.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.runtime.Composable

import org.zalvobex.app.ui.club.ClubLocationScreen

@Composable
fun ClubLocationContent(club: String) {
    ClubLocationScreen(club = club)
}
