/*
 * Video destination entry: renders ClubVideoContent for the club that RequireClub yields from the
 * selected-club state.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry

@Composable
internal fun AnimatedContentScope.ClubVideoRoute(
    selectedClubDelegate: State<String?>,
    entry: NavBackStackEntry,
) {
    // Reading .value here re-runs the route when the selection changes.
    RequireClub(selectedClubDelegate.value) { club ->
        ClubVideoContent(club)
    }
}
