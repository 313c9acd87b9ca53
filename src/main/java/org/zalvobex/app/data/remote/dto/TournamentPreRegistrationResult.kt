/*
 * Serializable pre-registration result pairing a user id with nPreRegisteredPlayers and
 * limiteIscrizioni.
 */
package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class TournamentPreRegistrationResult(
    val userId: String,
    val nPreRegisteredPlayers: Int,
    val limiteIscrizioni: Int,
)
