package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

/** What the tournament manager shows: the round's pairings, the standings or the prizes. */
@Serializable
enum class TournamentViewMode { PAIRINGS, STANDINGS, PREMIAZIONE }
