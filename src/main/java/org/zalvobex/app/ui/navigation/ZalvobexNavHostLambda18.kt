package org.zalvobex.app.ui.navigation

/** Renders a single news article. Requires a selected club. */
internal class ZalvobexNavHostLambda18(
    private val selectedClub: androidx.compose.runtime.State<String?>
) {
    @androidx.compose.runtime.Composable
    operator fun invoke(
        animatedScope: androidx.compose.animation.AnimatedContentScope,
        backStackEntry: androidx.navigation.NavBackStackEntry
    ) {
        // No bundle means nothing is shown; a missing idNews reads as 0.
        backStackEntry.arguments?.let { args ->
            val idNews = args.getInt("idNews")
            val club = args.getString("club")?.let { raw ->
                if (raw == "_all_") null else java.net.URLDecoder.decode(raw, "UTF-8")
            }
            // The article still needs a selected club, though the club it filters on comes from
            // the route.
            org.zalvobex.app.ui.navigation.RequireClub(selectedClub.value) { selected ->
                ZalvobexNavHostNewsDetailContent(club, idNews)(selected)
            }
        }
    }
}
