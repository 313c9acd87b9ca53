/*
 * Shows the shared contacts content for the currently selected club, routed through RequireClub.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry

internal class ClubContactsRoute(private val selectedClub: State<String?>) {
    @Composable
    operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        // Reading value during composition recomposes this route when the selection changes.
        RequireClub(selectedClub.value, SharedClubRouteContents.contacts)
    }
}
