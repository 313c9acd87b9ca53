package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

/** The player's FIDE ratings published on a date (yyyy-MM-dd); a null rating was not published. */
@Serializable
data class RatingPoint(
    val date: String,
    val standard: Int? = null,
    val rapid: Int? = null,
    val blitz: Int? = null,
)
