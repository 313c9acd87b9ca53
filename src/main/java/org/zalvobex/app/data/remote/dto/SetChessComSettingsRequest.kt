/*
 * Serializable request body pairing a player id with a nullable Chess.com username.
 */
package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class SetChessComSettingsRequest(
    val idPlayer: Int,
    val chessComUsername: String?,
)
