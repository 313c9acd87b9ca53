/*
 * Holds an opening's eco and name as a serializable value.
 */
package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so either key may be absent when decoding.
 */
@Serializable
data class LichessOpening(
    val eco: String? = null,
    val name: String? = null,
)
