/*
 * Replacement for the Lichess and Chess.com public APIs (not reachable from here), on the stub server: a
 * user's Lichess games as NDJSON and one game as JSON; a Chess.com user's monthly archives, whose URLs
 * point back here, and each month's games.
 */
package org.zalvobex.stub

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.add
import org.zalvobex.app.data.remote.dto.ChessComGamesResponse

internal fun StubBackend.onlineRoutes() {
    route("GET", "api/games/user/{username}", auth = false) {
        val user = str("username")
        val games = state.lichessGames.filter { g -> listOf(g.players.white, g.players.black).any { it.user?.name.equals(user, true) } }
            .sortedByDescending { it.createdAt }.take(query["max"]?.toIntOrNull() ?: Int.MAX_VALUE)
        // A user with no games gets 404 here, while Lichess gives an existing user an empty
        // stream.
        if (state.lichessGames.none { g -> listOf(g.players.white, g.players.black).any { it.user?.name.equals(user, true) } }) throw HttpError(404, "No such user")
        throw FileReply(games.joinToString("") { out(it).toString() + "\n" }.toByteArray())
    }
    route("GET", "game/export/{id}", auth = false) {
        out(state.lichessGames.firstOrNull { it.id == str("id") } ?: throw HttpError(404, "Not found"))
    }
    route("GET", "pub/player/{username}/games/archives", auth = false) {
        val months = state.chessComGames.filter { it.user.equals(str("username"), true) }.map { it.month }.distinct().sorted()
        if (months.isEmpty()) throw HttpError(404, "User not found")
        out(buildJsonObject { putJsonArray("archives") { months.forEach { add("${baseUrl}pub/player/${str("username")}/games/$it") } } })
    }
    route("GET", "pub/player/{username}/games/{year}/{month}", auth = false) {
        val month = "${str("year")}/${str("month")}"
        out(ChessComGamesResponse(state.chessComGames.filter { it.user.equals(str("username"), true) && it.month == month }.map { it.game }))
    }
}
