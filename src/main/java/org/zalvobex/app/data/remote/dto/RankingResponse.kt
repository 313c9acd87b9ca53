package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

/** One ranking, per cadence. */
@Serializable
data class RankingResponse(
    val standard: List<RankingPlayer> = emptyList(),
    val rapid: List<RankingPlayer> = emptyList(),
    val blitz: List<RankingPlayer> = emptyList(),
)
