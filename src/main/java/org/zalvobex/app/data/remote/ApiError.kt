package org.zalvobex.app.data.remote

/** A backend error: its message and code, both optional. */
data class ApiError(val message: String?, val code: String?)
