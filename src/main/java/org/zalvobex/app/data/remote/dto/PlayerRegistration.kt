package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

/** A tournament the player is registered for; the dates are ISO local date-times. */
@Serializable
data class PlayerRegistration(
    val idTournament: Int,
    val tournamentName: String,
    val startDateTime: String,
    val endDateTime: String,
    val club: String? = null,
)
