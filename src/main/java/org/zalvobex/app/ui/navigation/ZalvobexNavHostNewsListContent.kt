package org.zalvobex.app.ui.navigation

internal class ZalvobexNavHostNewsListContent(
    private val navController: androidx.navigation.NavHostController
) {
    /**
     * The club argument is unused; the list screen receives null.
     */
    @androidx.compose.runtime.Composable
    operator fun invoke(it: String) {
        org.zalvobex.app.ui.news.NewsListScreen(
            null,
            { id -> navController.navigate(org.zalvobex.app.ui.navigation.ZalvobexDestinations.newsDetail(id, null)) },
            true
        )
    }
}
