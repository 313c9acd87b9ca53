/*
 * Serializable wrapper around a games list; a response without a games key decodes to an empty
 * list.
 */
package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class ChessComGamesResponse(
    val games: List<ChessComGameRaw> = emptyList()
)
