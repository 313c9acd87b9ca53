/*
 * Serializable request body pairing a message text with the sending player's numeric id.
 */
package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class SendMessageRequest(
    val fromIdPlayer: Int,
    val body: String,
)
