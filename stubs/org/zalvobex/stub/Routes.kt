/*
 * The stub backend's endpoints: each does the backend's work on the in-memory state.
 */
package org.zalvobex.stub

import org.zalvobex.app.data.remote.dto.ClubDirectoryItem
import org.zalvobex.app.data.remote.dto.LichessSettings
import org.zalvobex.app.data.remote.dto.PlayerAuthResponseDto
import org.zalvobex.app.data.remote.dto.PlayerGame
import org.zalvobex.app.data.remote.dto.PlayerRegistration
import org.zalvobex.app.data.remote.dto.RankingPlayer
import org.zalvobex.app.data.remote.dto.RankingResponse
import org.zalvobex.app.data.remote.dto.RatingPoint
import org.zalvobex.app.data.remote.dto.SetVideoChannelPreferencesRequest
import org.zalvobex.app.data.remote.dto.ShopProduct
import org.zalvobex.app.data.remote.dto.VideoChannel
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
    route("GET", "api/clubs/{club}/settings", auth = false) { out(state.club(str("club")).let { SiteSettings(it.contact, it.statuto) }) }
    route("GET", "api/clubs/{club}/board", auth = false) { out(state.club(str("club")).board) }
    route("GET", "api/clubs/{club}/shop", auth = false) {
        out(state.club(str("club")).shop.map { ShopProduct(it.id, it.name, it.price, it.description) })
    }
    route("GET", "api/rankings", auth = false) {
        val scope = query["scope"]
        val players = state.players.filter {
            when (scope) { "CIRCOLO" -> it.club.equals(query["club"], true); "NAZIONALE" -> it.idFide != null; else -> true }
        }
        fun by(rating: (Player) -> Int?) = players.mapNotNull { p -> rating(p)?.let { RankingPlayer(p.idPlayer, p.name, it) } }.sortedByDescending { it.rating }
        fun latest(p: Player, of: (Rating) -> Int?) = state.ratings.filter { it.idPlayer == p.idPlayer }.sortedBy { it.date }.mapNotNull(of).lastOrNull()
        out(RankingResponse(by { it.rating }, by { latest(it, Rating::rapid) }, by { latest(it, Rating::blitz) }))
    }
    route("GET", "api/players/{idPlayer}/video-channels") {
        mePlayer(int("idPlayer"))
        out(state.clubs.flatMap { it.channels }.map { VideoChannel(it.id, it.name, it.id in me().videoChannels) })
    }
    route("PUT", "api/players/{idPlayer}/video-channels") {
        mePlayer(int("idPlayer"))
        me().videoChannels = body<SetVideoChannelPreferencesRequest>().selectedChannelIds
        null
    }
    route("GET", "api/players/{idPlayer}/videos") {
        mePlayer(int("idPlayer"))
        out(state.clubs.filter { query["club"] == null || it.publicCode.equals(query["club"], true) }
            .flatMap { it.channels }.filter { it.id in me().videoChannels }.flatMap { it.videos })
    }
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
