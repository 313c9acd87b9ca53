/*
 * Board destination entry: once RequireClub yields a club from the selected-club state, it renders
 * BoardRouteContent with the scope, session view model and nav controller.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import org.zalvobex.app.ui.session.SessionViewModel

@Composable
internal fun AnimatedContentScope.BoardRoute(
    selectedClubDelegate: State<String?>,
    scope: CoroutineScope,
    sessionViewModel: SessionViewModel,
    navController: NavHostController,
    entry: NavBackStackEntry,
) {
    // Reading .value during composition subscribes this route, so a change of selected club
    // recomposes it.
    RequireClub(selectedClubDelegate.value) { club ->
        BoardRouteContent(club = club, scope = scope, sessionViewModel = sessionViewModel, navController = navController)
    }
}
