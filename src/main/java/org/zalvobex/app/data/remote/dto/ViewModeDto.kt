package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

/** What the tournament's public view shows, chosen by its manager. */
@Serializable
data class ViewModeDto(
    val mode: TournamentViewMode,
)
