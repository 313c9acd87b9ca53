package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

/** What every login answers: the session token and where the player stands. */
@Serializable
data class PlayerAuthResponseDto(
    val accessToken: String,
    val email: String,
    val idPlayer: Int? = null,
    val displayName: String? = null,
    val idFide: Int? = null,
    val idClub: Int? = null,
    val clubPublicCode: String? = null,
    val emailConfirmed: Boolean = true,
    val profileComplete: Boolean = true,
)
