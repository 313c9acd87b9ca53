/*
 * Serializable request carrying an optional result string that defaults to null.
 */
package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class SubmitResultRequestDto(
    val result: String? = null
)
