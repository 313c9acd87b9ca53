/*
 * Navigation destination that renders the news list for the club held in selectedClub, through
 * RequireClub.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

/** Renders the news list. Requires a selected club. */
internal class NewsDestination(
    private val selectedClub: State<String?>,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        animatedScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // The State is read here during composition, so a change of selected club recomposes this
        // destination and its list.
        RequireClub(selectedClub.value) { club ->
            ZalvobexNavHostNewsListContent(navController)(club)
        }
    }
}
