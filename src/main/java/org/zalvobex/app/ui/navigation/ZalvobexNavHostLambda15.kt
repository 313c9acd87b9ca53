package org.zalvobex.app.ui.navigation

/** Renders the news list. Requires a selected club. */
internal class ZalvobexNavHostLambda15(
    private val selectedClub: androidx.compose.runtime.State<String?>,
    private val navController: androidx.navigation.NavHostController
) {
    /**
     * Both parameters are ignored; only the selected club and the controller matter.
     */
    @androidx.compose.runtime.Composable
    operator fun invoke(
        animatedScope: androidx.compose.animation.AnimatedContentScope,
        backStackEntry: androidx.navigation.NavBackStackEntry
    ) {
        // The club from RequireClub is passed on but not forwarded to the list screen.
        org.zalvobex.app.ui.navigation.RequireClub(selectedClub.value) { club ->
            ZalvobexNavHostNewsListContent(navController)(club)
        }
    }
}
