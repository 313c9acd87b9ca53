/*
 * Serializable request body pairing a player id with a nullable Lichess username.
 */
package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class SetLichessSettingsRequest(
    val idPlayer: Int,
    val lichessUsername: String?,
)
