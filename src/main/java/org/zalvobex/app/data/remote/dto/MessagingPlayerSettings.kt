package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Messaging settings of a player (JSON key `hideDeliveryAndReadStatus`).
 */
@Serializable
data class MessagingPlayerSettings(
    val hideDeliveryAndReadStatus: Boolean = false,
)
