/*
 * Club destination entry that hands rendering to ClubRouteContent once RequireClub yields a club.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

@Composable
internal fun AnimatedContentScope.ClubRoute(
    selectedClubDelegate: State<String?>,
    navController: NavHostController,
    entry: NavBackStackEntry,
) {
    // with makes the ClubRouteContent result the receiver, so invoke(entry) runs on it inside this
    // AnimatedContentScope.
    RequireClub(selectedClubDelegate.value) { club ->
        with(ClubRouteContent(selectedClubDelegate, navController)) { invoke(entry) }
    }
}
