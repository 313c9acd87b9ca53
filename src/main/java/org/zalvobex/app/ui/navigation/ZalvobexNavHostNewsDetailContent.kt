package org.zalvobex.app.ui.navigation

internal class ZalvobexNavHostNewsDetailContent(
    private val club: String?,
    private val idNews: Int
) {
    @androidx.compose.runtime.Composable
    operator fun invoke(it: String) {
        org.zalvobex.app.ui.news.NewsDetailScreen(club = club, idNews = idNews)
    }
}
