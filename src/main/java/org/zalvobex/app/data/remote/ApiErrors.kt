package org.zalvobex.app.data.remote

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import retrofit2.HttpException

/**
 * Unknown keys are ignored so extra fields in the error body don't make decoding fail.
 */
private val errorJson = Json { ignoreUnknownKeys = true }

/** Extracts the backend's `{error, code}` envelope from a Retrofit [HttpException], if present. */
fun Throwable.apiError(): ApiError? {
    val http = this as? HttpException ?: return null
    // The error body stream can be read only once, so a second call on the same exception finds it
    // already consumed and returns null.
    val raw = http.response()?.errorBody()?.string() ?: return null
    val body = runCatching {
        errorJson.decodeFromString<ApiErrorBody>(raw)
    }.getOrNull() ?: return null
    return ApiError(message = body.error, code = body.code)
}

/** Convenience: the message from a backend error, or null. */
fun Throwable.apiErrorMessage(): String? = apiError()?.message
