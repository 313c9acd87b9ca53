/*
 * A news item whose content may come as HTML or plain text; a missing publication time decodes as
 * empty.
 */
package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class NewsArticle(
    val id: Int,
    val title: String,
    val imageUrl: String? = null,
    val htmlContent: String? = null,
    val text: String? = null,
    val club: String? = null,
    val publishedAt: String = "",
)
