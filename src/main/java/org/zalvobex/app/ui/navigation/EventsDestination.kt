/*
 * Navigation destination that renders the events list for the club held in selectedClub, through
 * RequireClub.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

/** Renders the events list. Requires a selected club. */
internal class EventsDestination(
    private val selectedClub: State<String?>,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        animatedScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Reading selectedClub.value here ties this composable to that State, so it recomposes
        // when the selected club changes.
        RequireClub(selectedClub.value) { club ->
            ZalvobexNavHostEventsListContent(navController)(club)
        }
    }
}
