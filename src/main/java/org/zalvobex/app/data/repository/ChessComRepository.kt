package org.zalvobex.app.data.repository

import kotlinx.serialization.json.Json
import org.zalvobex.app.data.remote.NetworkModule
import org.zalvobex.app.data.remote.dto.ChessComArchivesResponse
import org.zalvobex.app.data.remote.dto.ChessComGamesResponse

/**
 * Repository for fetching Chess.com games.
 */
class ChessComRepository {

    /**
     * Unknown fields in the archive and month payloads are skipped, so extra keys in a response do
     * not make decoding fail.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Fetches up to [max] recent games for [username] from monthly archives.
     * Iterates newest-month-first, collecting until [max] games are gathered.
     */
    suspend fun fetchGames(username: String, max: Int = 50): Result<List<ChessComGame>> =
        runCatching {
            val clean = username.trim()
            val games = mutableListOf<ChessComGame>()

            val archivesJson = NetworkModule.fetchChessComArchivesJson(clean)
            val archives = json.decodeFromString<ChessComArchivesResponse>(archivesJson).archives
            // Archives are reversed so the newest month is read first; fetching stops once max
            // games are held, sparing the older months.
            for (url in archives.reversed()) {
                if (games.size >= max) break
                val monthlyJson = NetworkModule.fetchChessComMonthJson(url)
                val monthly = json.decodeFromString<ChessComGamesResponse>(monthlyJson)
                // Games within a month are also reversed, newest first; games that mapGame returns
                // null for are dropped and do not count toward max.
                for (g in monthly.games.reversed()) {
                    if (games.size >= max) break
                    mapGame(g, clean)?.let { games.add(it) }
                }
            }

            // Any network or decoding failure ends the whole fetch as a failed Result, and games
            // gathered so far are discarded.
            games
        }
}
