/*
 * A comment on a news article: its author, text and creation time.
 */
package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class NewsComment(
    val author: String,
    val text: String,
    val createdAt: String,
)
