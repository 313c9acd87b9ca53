/*
 * Serializable holder for nPreRegisteredPlayers and limiteIscrizioni, with no user id.
 */
package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class TournamentRegistrationCount(
    val nPreRegisteredPlayers: Int,
    val limiteIscrizioni: Int,
)
