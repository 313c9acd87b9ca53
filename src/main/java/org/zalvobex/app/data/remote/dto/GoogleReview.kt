/*
 * Serializable review entry that keeps the date as plain text and the rating as a whole number.
 */
package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class GoogleReview(
    val author: String,
    val rating: Int,
    val date: String,
    val text: String
)
