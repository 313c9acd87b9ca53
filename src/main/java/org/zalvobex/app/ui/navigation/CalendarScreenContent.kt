/*
 * Renders the calendar screen for a caller-supplied club and wires its navigation.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import org.zalvobex.app.ui.calendar.CalendarScreen

internal class CalendarScreenContent(private val navController: NavHostController) {
    @Composable
    operator fun invoke(club: String) {
        CalendarScreen(
            club = club,
            onBando = { href -> navController.navigate(ZalvobexDestinations.bandoViewer(href)) },
        )
    }
}
