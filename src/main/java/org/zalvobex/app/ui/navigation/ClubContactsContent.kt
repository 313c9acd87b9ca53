/*
 * Shows the contacts screen for the given club name, passing it unchanged.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.runtime.Composable

import org.zalvobex.app.ui.club.ClubContactsScreen

@Composable
fun ClubContactsContent(club: String) {
    ClubContactsScreen(club = club)
}
