/*
 * Serializable player record whose username, rating and result each decode to null when their keys
 * are absent.
 */
package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class ChessComPlayerRaw(
    val username: String? = null,
    val rating: Int? = null,
    val result: String? = null
)
