package org.zalvobex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import org.zalvobex.app.ui.mygames.MyGamesListScreen


/** Composable lambda that needs a selected club. */
internal class MyGamesClubRoute(
    private val selectedClub: State<String?>,
) {
    /**
     * The club from RequireClub goes unused because MyGamesListScreen takes no arguments. The
     * guard only decides whether the list shows at all.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // The player's games sit behind the same club guard as the other club screens.
        RequireClub(selectedClub.value) {
            MyGamesListScreen()
        }
    }
}
