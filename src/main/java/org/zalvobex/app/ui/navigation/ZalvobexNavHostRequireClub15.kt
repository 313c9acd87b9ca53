package org.zalvobex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry

import org.zalvobex.app.R

/** Composable lambda that needs a selected club. */
internal class ZalvobexNavHostRequireClub15(
    private val selectedClub: State<String>,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // The placeholder sits behind the same club guard as the other club screens. Its icon is a
        // stock platform drawable and its label comes from app resources.
        RequireClub(selectedClub.value) {
            PlaceholderScreen(
                    android.R.drawable.ic_menu_report_image,
                    stringResource(R.string.placeholder_my_games),
                )
        }
    }
}
