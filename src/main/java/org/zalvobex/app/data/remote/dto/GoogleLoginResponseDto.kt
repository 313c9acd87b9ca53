/*
 * Serializable wrapper whose only field carries the player auth payload found under the auth key.
 */
package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class GoogleLoginResponseDto(
    val auth: PlayerAuthResponseDto
)
