/*
 * Fetches a player's recent Chess.com games and turns each into a record seen from that player's
 * side. fetchGames decodes the list of monthly archive URLs, walks it from the last entry
 * backwards, decodes each month's games and passes each one to mapGame. mapGame drops games the
 * player is not in, and derives the result, the opponent and the opening, using openingName to
 * read the PGN headers. Collection stops once max games are held, so the remaining archives are
 * never requested.
 */
package org.zalvobex.app.data.repository

import kotlinx.serialization.json.Json
import org.zalvobex.app.data.remote.NetworkModule
import org.zalvobex.app.data.remote.dto.ChessComArchivesResponse
import org.zalvobex.app.data.remote.dto.ChessComGameRaw
import org.zalvobex.app.data.remote.dto.ChessComGamesResponse

/**
 * Repository for fetching Chess.com games.
 */
class ChessComRepository {

    /**
     * ignoreUnknownKeys lets decoding skip JSON fields that the DTO classes do not declare,
     * instead of throwing.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Fetches up to [max] recent games for [username] from monthly archives.
     * Iterates newest-month-first, collecting until [max] games are gathered.
     */
    suspend fun fetchGames(username: String, max: Int = 50): Result<List<ChessComGame>> =
        runCatching {
            // The trimmed name is used both for the archive request and for the case-insensitive
            // player match in mapGame.
            val clean = username.trim()
            val games = mutableListOf<ChessComGame>()

            val archivesJson = NetworkModule.fetchChessComArchivesJson(clean)
            val archives = json.decodeFromString<ChessComArchivesResponse>(archivesJson).archives
            // Reversing the archive list, and each month's game list, puts the last-listed entries
            // first. The size check stops the loop before another month is fetched: with max 0
            // only the archive list is requested, and an empty list is returned.
            for (url in archives.reversed()) {
                if (games.size >= max) break
                val monthlyJson = NetworkModule.fetchChessComMonthJson(url)
                val monthly = json.decodeFromString<ChessComGamesResponse>(monthlyJson)
                for (g in monthly.games.reversed()) {
                    if (games.size >= max) break
                    // Games that the user did not play map to null, so they are skipped and do not
                    // count toward max.
                    mapGame(g, clean)?.let { games.add(it) }
                }
            }

            games
        }

    /** The game from [username]'s side, or null when [username] did not play it. */
    private fun mapGame(raw: ChessComGameRaw, username: String): ChessComGame? {
        // When both sides carry the same name, the white side is chosen.
        val isWhite = raw.white.username.equals(username, ignoreCase = true)
        if (!isWhite && !raw.black.username.equals(username, ignoreCase = true)) return null
        val me = if (isWhite) raw.white else raw.black
        val opponent = if (isWhite) raw.black else raw.white
        // Any result string other than "win" or one of DRAW_RESULTS counts as a loss, including an
        // unrecognised code such as "resigned" or "timeout".
        val result = when (me.result) {
            "win" -> ChessComResult.WIN
            in DRAW_RESULTS -> ChessComResult.DRAW
            else -> ChessComResult.LOSS
        }
        // The id is the last URL segment, for example ".../game/live/123" gives "123". createdAt
        // scales endTime by 1000, so 1700000000 becomes 1700000000000.
        return ChessComGame(
            id = raw.url.substringAfterLast('/'),
            opponentName = opponent.username.orEmpty(),
            myRating = me.rating,
            result = result,
            speed = raw.timeClass,
            createdAt = raw.endTime * 1000,
            openingName = openingName(raw.pgn),
            pgn = raw.pgn,
            rules = raw.rules,
            url = raw.url,
            whiteName = raw.white.username.orEmpty(),
            blackName = raw.black.username.orEmpty(),
        )
    }

    /** The opening named by the PGN's Opening header, else by the last part of its ECOUrl. */
    private fun openingName(pgn: String): String? {
        // Only the first match counts, and the value is whatever sits between the quotes, for
        // example [Opening "Italian Game"] gives "Italian Game".
        fun header(name: String) = Regex("""\[$name "([^"]*)"\]""").find(pgn)?.groupValues?.get(1)
        // A blank Opening header falls through to ECOUrl, where ".../Sicilian-Defense" becomes
        // "Sicilian Defense". If both are blank or absent, the result is null.
        return header("Opening")?.takeIf { it.isNotBlank() }
            ?: header("ECOUrl")?.substringAfterLast('/')?.replace('-', ' ')?.takeIf { it.isNotBlank() }
    }

    private companion object {
        /**
         * These are the result codes on the player's side that are scored as a draw.
         */
        val DRAW_RESULTS = setOf("agreed", "repetition", "stalemate", "insufficient", "50move", "timevsinsufficient")
    }
}
