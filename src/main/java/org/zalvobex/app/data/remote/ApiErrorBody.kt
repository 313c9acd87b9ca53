package org.zalvobex.app.data.remote

import kotlinx.serialization.Serializable

/** The error body the backend returns: `{"error": "...", "code": "..."}`. */
@Serializable
internal data class ApiErrorBody(
    val error: String? = null,
    val code: String? = null,
)
