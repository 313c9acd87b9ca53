package org.zalvobex.app.ui.navigation

/** Renders the events list. Requires a selected club. */
internal class ZalvobexNavHostLambda12(
    private val selectedClub: androidx.compose.runtime.State<String?>,
    private val navController: androidx.navigation.NavHostController
) {
    /**
     * Both parameters are ignored; the screen depends only on the selected club and the
     * controller.
     */
    @androidx.compose.runtime.Composable
    operator fun invoke(
        animatedScope: androidx.compose.animation.AnimatedContentScope,
        backStackEntry: androidx.navigation.NavBackStackEntry
    ) {
        // The club from RequireClub is passed on, but the list content does not forward it to the
        // screen.
        org.zalvobex.app.ui.navigation.RequireClub(selectedClub.value) { club ->
            ZalvobexNavHostEventsListContent(navController)(club)
        }
    }
}
