/*
 * Renders the calendar route by passing the current selected club through RequireClub to the
 * calendar content, which uses the controller to open bandos.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

/**
 * Calendar route, wrapped in [RequireClub] with the currently selected club.
 */
internal class CalendarDestination(
    private val selectedClub: State<String?>,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Reading selectedClub.value here subscribes this composable to the state, so a change of
        // club recomposes the route.
        RequireClub(selectedClub.value) { club ->
            CalendarDestinationContent(navController)(club)
        }
    }
}
