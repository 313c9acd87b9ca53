/*
 * The stub backend's tournaments for players: detail with the event's tournaments, registration within its
 * window and seats, cancelling, registrants, and the published rounds.
 */
package org.zalvobex.stub

import org.zalvobex.app.data.remote.dto.Pairing
import org.zalvobex.app.data.remote.dto.PairingPlayer
import org.zalvobex.app.data.remote.dto.PreRegistrationRequest
import org.zalvobex.app.data.remote.dto.RegisteredPlayer
import org.zalvobex.app.data.remote.dto.TournamentDetailResponse
import org.zalvobex.app.data.remote.dto.TournamentPreRegistrationResult
import org.zalvobex.app.data.remote.dto.TournamentRegistrationCount
import org.zalvobex.app.data.remote.dto.TournamentRound
import org.zalvobex.app.data.remote.dto.TournamentSummary
import org.zalvobex.app.ui.tournaments.TournamentEventOption

internal fun State.summary(t: Tournament) = TournamentSummary(
    id = t.id, name = t.name, lifecycleStatus = t.lifecycleStatus,
    currentRound = rounds.filter { it.idTournament == t.id }.maxOfOrNull { it.roundNumber }, turni = t.turni,
    tournamentFinished = t.lifecycleStatus == 2, startDateTime = t.start, endDateTime = t.end,
    registrationOpens = t.registrationOpens, registrationCloses = t.registrationCloses, limiteIscrizioni = t.limit,
    nPreRegisteredPlayers = registered(t), bandoPath = t.bando,
)

/** An entrant as a pairing shows it: a player, or a registration by name (negative id). */
internal fun State.entrant(id: Int): PairingPlayer =
    if (id > 0) player(id).let { PairingPlayer(id, it.name, it.title, it.rating) }
    else registrations.first { it.contact == -id }.let { PairingPlayer(id, it.name.orEmpty()) }

internal fun State.round(r: Round) = TournamentRound(r.id, r.roundNumber, r.status, r.pairings.map { b ->
    Pairing(b.id, b.board, b.white?.let(::entrant), b.black?.let(::entrant), b.result)
})

internal fun StubBackend.tournamentRoutes() {
    route("GET", "api/tournaments/{id}", auth = false) {
        val t = state.tournament(int("id"))
        val idPlayer = query["idPlayer"]?.toIntOrNull()
        val contact = query["contact"]?.toIntOrNull()
        val event = state.events.firstOrNull { t.id in it.tournaments }
        val options = (event?.tournaments ?: listOf(t.id)).map(state::tournament).map { o ->
            TournamentEventOption(o.id, o.name, state.registrations.any {
                it.idTournament == o.id && ((idPlayer != null && it.idPlayer == idPlayer) || (contact != null && it.contact == contact))
            })
        }
        out(TournamentDetailResponse(state.summary(t), event?.title ?: t.name, options))
    }
    route("POST", "api/tournaments/{id}/registrations") {
        val t = state.tournament(int("id"))
        val request = body<PreRegistrationRequest>()
        when (state.window(t)) {
            "NOT_YET_OPEN" -> throw HttpError(409, "Le iscrizioni non sono ancora aperte.")
            "STARTED" -> throw HttpError(409, "Il torneo è già iniziato.")
            "CLOSED" -> throw HttpError(409, if (t.limit != null && state.registered(t) >= t.limit) "Posti esauriti." else "Iscrizioni chiuse.")
        }
        val registration = if (request.idPlayer != null) {
            mePlayer(request.idPlayer!!)
            if (state.registrations.any { it.idTournament == t.id && it.idPlayer == request.idPlayer }) throw HttpError(409, "Sei già iscritto.")
            Registration(request.idPlayer, t.id)
        } else {
            if (request.name.isNullOrBlank()) throw HttpError(400, "Il nome è obbligatorio.")
            Registration(null, t.id, state.nextId(state.registrations.mapNotNull { it.contact }), request.name, request.idFide)
        }
        state.registrations += registration
        out(TournamentPreRegistrationResult((registration.idPlayer ?: registration.contact).toString(), state.registered(t), t.limit ?: 0))
    }
    route("DELETE", "api/tournaments/{id}/registrations/{registrant}") {
        val t = state.tournament(int("id"))
        if (state.window(t) == "STARTED") throw HttpError(409, "Il torneo è già iniziato.")
        val who = str("registrant")
        val removed = state.registrations.removeIf {
            it.idTournament == t.id && if (who.startsWith("c")) it.contact == who.drop(1).toIntOrNull() else it.idPlayer == mePlayer(who.toInt())
        }
        if (!removed) throw HttpError(404, "Iscrizione non trovata.")
        out(TournamentRegistrationCount(state.registered(t), t.limit ?: 0))
    }
    route("GET", "api/tournaments/{id}/registrants", auth = false) {
        val id = int("id")
        out(state.registrations.filter { it.idTournament == id }.map { r ->
            r.idPlayer?.let(state::player)?.let { RegisteredPlayer(it.idPlayer, it.name, it.idFide) } ?: RegisteredPlayer(null, r.name.orEmpty(), r.idFide)
        })
    }
    route("GET", "api/tournaments/{id}/rounds/published", auth = false) {
        val id = int("id")
        out(state.rounds.filter { it.idTournament == id && it.status == "Published" }.map(state::round))
    }
}
