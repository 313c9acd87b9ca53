/*
 * Shows the events list for the selected club and opens a tournament detail route when an event is
 * chosen.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import org.zalvobex.app.ui.home.EventsListScreen

internal class EventsRouteContent(
    private val selectedClub: State<String?>,
    private val navController: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        RequireClub(selectedClub.value) { club ->
            EventsListScreen(club) { id ->
                navController.navigate(ZalvobexDestinations.tournamentDetail(id))
            }
        }
    }
}
