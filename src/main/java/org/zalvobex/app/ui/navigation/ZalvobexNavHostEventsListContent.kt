package org.zalvobex.app.ui.navigation

internal class ZalvobexNavHostEventsListContent(
    private val navController: androidx.navigation.NavHostController
) {
    /**
     * The club argument is accepted to fit the RequireClub callback but never read; the screen
     * gets null instead.
     */
    @androidx.compose.runtime.Composable
    operator fun invoke(it: String) {
        org.zalvobex.app.ui.home.EventsListScreen(
            null,
            onOpenTournament = { id ->
                navController.navigate(org.zalvobex.app.ui.navigation.ZalvobexDestinations.tournamentDetail(id))
            }
        )
    }
}
