/*
 * Pairs one news article with its comments for the detail screen.
 */
package org.zalvobex.app.ui.news

import org.zalvobex.app.data.remote.dto.NewsArticle
import org.zalvobex.app.data.remote.dto.NewsComment

data class NewsDetailData(val article: NewsArticle, val comments: List<NewsComment>)
