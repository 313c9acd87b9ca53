/*
 * Serializable request with required sender and recipient player ids and message body.
 */
package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class StartDirectConversationRequest(
    val fromIdPlayer: Int,
    val toIdPlayer: Int,
    val body: String
)
