package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

/** A tournament as the lists and the manager see it. */
@Serializable
data class TournamentSummary(
    val id: Int,
    val name: String = "",
    val lifecycleStatus: Int = 0,
    val currentRound: Int? = null,
    val turni: Int = 0,
    val tournamentFinished: Boolean = false,
    val startDateTime: String? = null,
    val endDateTime: String? = null,
    val registrationOpens: String? = null,
    val registrationCloses: String? = null,
    val limiteIscrizioni: Int? = null,
    val nPreRegisteredPlayers: Int = 0,
    val website: String? = null,
    val bandoPath: String? = null,
)
