/*
 * Renders NewsDetailScreen for the club and news id fixed at construction, and a null club passes
 * through unchanged.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.runtime.Composable
import org.zalvobex.app.ui.news.NewsDetailScreen

internal class ZalvobexNavHostNewsDetailContent(
    private val club: String?,
    private val idNews: Int
) {
    @Composable
    operator fun invoke(it: String) {
        NewsDetailScreen(club = club, idNews = idNews)
    }
}
