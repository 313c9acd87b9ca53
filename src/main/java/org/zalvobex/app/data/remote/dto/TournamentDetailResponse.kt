package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable
import org.zalvobex.app.ui.tournaments.TournamentEventOption

/** A tournament, the event it belongs to, and the event's tournaments with the player's registrations. */
@Serializable
data class TournamentDetailResponse(
    val tournament: TournamentSummary,
    val eventoNome: String,
    val options: List<TournamentEventOption>,
)

/** A registration: the identified player's, or by name and FIDE id for a player not identified. */
@Serializable
data class PreRegistrationRequest(
    val idPlayer: Int? = null,
    val name: String? = null,
    val idFide: Int? = null,
)
