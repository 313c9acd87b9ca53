/*
 * Route body that shows the shared location content for the selected club held in the given state.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry

/**
 * Like ClubContactsRoute, with location as the shared content.
 */
internal class ClubLocationRoute(private val selectedClub: State<String?>) {
    @Composable
    operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        // The nullable selection is handed to RequireClub as is, together with the shared location
        // content.
        RequireClub(selectedClub.value, SharedClubRouteContents.location)
    }
}
