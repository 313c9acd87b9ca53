/*
 * Shows the calendar screen and turns a tapped bando's url into a bando viewer route on the
 * navigation controller.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController

import org.zalvobex.app.ui.calendar.CalendarScreen

/**
 * Calendar screen content; tapping a bando opens it in the bando viewer.
 */
internal class CalendarDestinationContent(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(club: String) {
        // The bando callback is remembered per controller, and the url goes as-is to
        // ZalvobexDestinations.bandoViewer to build the route.
        CalendarScreen(
            null,
            onBando = remember(navController) {
                { url ->
                    navController.navigate(ZalvobexDestinations.bandoViewer(url))
                }
            },
        )
    }
}
