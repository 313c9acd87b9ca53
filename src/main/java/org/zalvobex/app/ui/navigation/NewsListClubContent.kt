/*
 * Shows one club's news list and opens a news item's detail on selection.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import org.zalvobex.app.ui.news.NewsListScreen

@Composable
internal fun NewsListClubContent(
    club: String,
    navController: NavHostController,
) {
    // The club goes into the detail route alongside newsId, so the detail screen gets the same
    // club.
    NewsListScreen(
        club = club,
        onOpenNews = { newsId ->
            navController.navigate(ZalvobexDestinations.newsDetail(newsId, club))
        },
    )
}
