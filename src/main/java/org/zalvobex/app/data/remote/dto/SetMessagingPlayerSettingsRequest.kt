/*
 * Kotlinx-serializable request body: a player id plus a flag that hides delivery and read status.
 */
package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class SetMessagingPlayerSettingsRequest(
    val idPlayer: Int,
    val hideDeliveryAndReadStatus: Boolean
)
