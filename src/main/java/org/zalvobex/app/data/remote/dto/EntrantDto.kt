/*
 * A tournament entrant as managers see it, with an optional rating.
 */
package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class EntrantDto(
    val id: Int,
    val name: String,
    val rating: Int? = null,
)
