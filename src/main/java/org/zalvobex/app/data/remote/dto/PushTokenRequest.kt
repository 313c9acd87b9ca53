package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

/** The device's push token, registered to receive the player's notifications. */
@Serializable
data class PushTokenRequest(
    val token: String,
)
