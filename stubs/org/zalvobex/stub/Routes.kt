/*
 * The stub backend's endpoints: each does the backend's work on the in-memory state.
 */
package org.zalvobex.stub

import org.zalvobex.app.data.remote.dto.ClubDirectoryItem
import org.zalvobex.app.data.remote.dto.LichessSettings
import org.zalvobex.app.data.remote.dto.PlayerAuthResponseDto
import org.zalvobex.app.data.remote.dto.PlayerGame
import org.zalvobex.app.data.remote.dto.PlayerRegistration
import org.zalvobex.app.data.remote.dto.RatingPoint
import org.zalvobex.app.data.remote.dto.ShopHasProducts
import org.zalvobex.app.data.remote.dto.SiteSettings
import org.zalvobex.app.data.remote.dto.StartConversationResult
import org.zalvobex.app.data.remote.dto.TournamentSummary
import org.zalvobex.app.data.remote.dto.UnreadCount

internal fun StubBackend.authResponse(account: Account): PlayerAuthResponseDto {
    val player = account.idPlayer?.let { id -> state.players.firstOrNull { it.idPlayer == id } }
    return PlayerAuthResponseDto(
        // An unconfirmed account gets no session.
        accessToken = if (account.emailConfirmed) newSession(account) else "",
        email = account.email,
        idPlayer = account.idPlayer,
        idFide = player?.idFide,
        clubPublicCode = account.club,
        emailConfirmed = account.emailConfirmed,
        profileComplete = account.idPlayer != null,
        displayName = player?.name ?: listOfNotNull(account.lastName, account.firstName).joinToString(", ").ifEmpty { null },
    )
}

/** The player behind the request, who may only act as themself. */
internal fun Call.mePlayer(idPlayer: Int): Int {
    if (me().idPlayer != idPlayer) throw HttpError(403, "not your data")
    return idPlayer
}

internal fun StubBackend.backendRoutes() {
    authRoutes()
    route("GET", "api/clubs", auth = false) {
        out(state.clubs.map { ClubDirectoryItem(it.publicCode, it.name, it.latitude, it.longitude) })
    }
    route("GET", "api/clubs/{club}/branding", auth = false) { out(state.club(str("club")).branding) }
    route("GET", "api/clubs/{club}/settings", auth = false) { out(SiteSettings(state.club(str("club")).contact)) }
    route("GET", "api/clubs/{club}/shop/has-products", auth = false) {
        out(ShopHasProducts(state.club(str("club")).shop.isNotEmpty()))
    }
    route("GET", "api/players/{idPlayer}/registrations") {
        val id = mePlayer(int("idPlayer"))
        val mine = state.registrations.filter { it.idPlayer == id }.map { r -> state.tournaments.first { it.id == r.idTournament } }
        out(mine.map { PlayerRegistration(it.id, it.name, it.start, it.end, it.club) })
    }
    route("GET", "api/messaging/players/{idPlayer}/unread-count") {
        val id = mePlayer(int("idPlayer"))
        val mine = state.conversations.filter { id in it.players }.map { it.id }.toSet()
        out(UnreadCount(state.messages.count { it.idConversation in mine && it.fromIdPlayer != id && id !in it.readBy }))
    }
    route("GET", "api/messaging/players/{idPlayer}/direct/{otherPlayer}") {
        val id = mePlayer(int("idPlayer"))
        val other = int("otherPlayer")
        val conversation = state.conversations.firstOrNull { it.club == null && it.players.toSet() == setOf(id, other) }
        out(StartConversationResult(conversation?.id))
    }
    route("GET", "api/tournaments/organized") {
        val id = me().idPlayer
        out(state.tournaments.filter { it.organizer != null && it.organizer == id }.map(state::summary))
    }
    route("GET", "api/players/{idPlayer}/games") {
        val id = mePlayer(int("idPlayer"))
        out(state.games.filter { it.idPlayer == id }.map { it.game }.sortedByDescending { it.date })
    }
    route("POST", "api/players/{idPlayer}/games") {
        val id = mePlayer(int("idPlayer"))
        val game = body<PlayerGame>().copy(id = state.nextId(state.games.map { it.game.id }))
        state.games += SavedGame(id, game)
        out(game)
    }
    route("PUT", "api/players/{idPlayer}/games/{gameId}") {
        val id = mePlayer(int("idPlayer"))
        val index = state.games.indexOfFirst { it.idPlayer == id && it.game.id == int("gameId") }.takeIf { it >= 0 } ?: throw HttpError(404, "Partita non trovata.")
        val game = body<PlayerGame>().copy(id = int("gameId"))
        state.games[index] = SavedGame(id, game)
        out(game)
    }
    route("DELETE", "api/players/{idPlayer}/games/{gameId}") {
        val id = mePlayer(int("idPlayer"))
        if (!state.games.removeIf { it.idPlayer == id && it.game.id == int("gameId") }) throw HttpError(404, "Partita non trovata.")
        null
    }
    route("GET", "api/players/{idPlayer}/online-accounts") {
        mePlayer(int("idPlayer"))
        out(LichessSettings(me().lichessUsername, me().chessComUsername))
    }
    route("GET", "api/players/{idPlayer}/ratings") {
        val id = mePlayer(int("idPlayer"))
        out(state.ratings.filter { it.idPlayer == id }.map { RatingPoint(it.date, it.standard, it.rapid, it.blitz) })
    }
    onlineRoutes()
}
