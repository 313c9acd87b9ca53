/*
 * Shows the events list and turns a tapped tournament id into navigation to its detail route,
 * which ZalvobexDestinations.tournamentDetail builds.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import org.zalvobex.app.ui.home.EventsListScreen

internal class ZalvobexNavHostEventsListContent(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(it: String) {
        EventsListScreen(
            null,
            onOpenTournament = { id ->
                navController.navigate(ZalvobexDestinations.tournamentDetail(id))
            }
        )
    }
}
