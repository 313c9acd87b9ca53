package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * With NetworkModule.json's explicitNulls off, any null fields in these requests are left out of
 * the JSON body.
 */
@Serializable
data class EmailLoginRequest(val email: String, val password: String)

/**
 * Identifies the player by FIDE id instead of email.
 */
@Serializable
data class FideLoginRequest(val idFide: Int, val password: String)

@Serializable
data class RegisterRequest(val firstName: String, val lastName: String, val email: String, val password: String)

@Serializable
data class EmailRequest(val email: String)

/**
 * The ID token that Google Sign-In returns, sent for the backend to check.
 */
@Serializable
data class GoogleLoginRequest(val idToken: String)

/** How the player completes the profile: a FIDE player, a roster entry, or a new name; with a club or the platform. */
@Serializable
data class CompleteProfileRequest(
    val idFide: Int? = null,
    val idPlayer: Int? = null,
    val club: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
)
