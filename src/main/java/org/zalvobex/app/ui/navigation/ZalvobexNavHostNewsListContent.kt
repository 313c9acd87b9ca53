/*
 * Shows the news list, and tapping an article navigates to the detail route that
 * ZalvobexDestinations.newsDetail builds from the id and a null club.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import org.zalvobex.app.ui.news.NewsListScreen

internal class ZalvobexNavHostNewsListContent(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(it: String) {
        NewsListScreen(
            null,
            { id -> navController.navigate(ZalvobexDestinations.newsDetail(id, null)) },
            true
        )
    }
}
