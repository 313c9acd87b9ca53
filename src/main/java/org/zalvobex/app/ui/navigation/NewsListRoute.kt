/*
 * News list destination entry: once RequireClub yields a club from the selected-club state, it
 * renders NewsListClubContent with that club and the nav controller.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

@Composable
internal fun AnimatedContentScope.NewsListRoute(
    selectedClubDelegate: State<String?>,
    navController: NavHostController,
    entry: NavBackStackEntry,
) {
    // Reading .value here re-runs the route when the selection changes.
    RequireClub(selectedClubDelegate.value) { club ->
        NewsListClubContent(club = club, navController = navController)
    }
}
