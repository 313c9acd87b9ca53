/*
 * Loads Lichess games. fetchGames reads an NDJSON body with one JSON game per line, drops blank
 * lines and decodes each remaining line into LichessGame. fetchGame decodes the JSON of a single
 * game. A network or decode failure on any line fails the whole Result.
 */
package org.zalvobex.app.data.repository

import kotlinx.serialization.json.Json
import org.zalvobex.app.data.remote.NetworkModule
import org.zalvobex.app.data.remote.dto.LichessGame

class LichessRepository {

    private val json = Json { ignoreUnknownKeys = true }

    suspend fun fetchGames(username: String, max: Int = 50): Result<List<LichessGame>> =
        runCatching {
            NetworkModule.fetchLichessGamesNdjson(username.trim(), max)
                .lineSequence()
                .filter { it.isNotBlank() }
                .map { json.decodeFromString<LichessGame>(it) }
                .toList()
        }

    suspend fun fetchGame(gameId: String): Result<LichessGame> =
        runCatching {
            json.decodeFromString<LichessGame>(NetworkModule.fetchLichessGameJson(gameId))
        }
}
