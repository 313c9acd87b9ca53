/*
 * The stub backend's tournament manager: rounds generated from the standings (equal scores paired, no
 * repeat pairing where it can be avoided, a bye for an odd count), publishing, results, standings and the
 * public view mode. Only the tournament's organizer may use them.
 */
package org.zalvobex.stub

import org.zalvobex.app.data.remote.dto.EntrantDto
import org.zalvobex.app.data.remote.dto.StandingsRow
import org.zalvobex.app.data.remote.dto.SubmitResultRequestDto
import org.zalvobex.app.data.remote.dto.TournamentViewMode
import org.zalvobex.app.data.remote.dto.ViewModeDto

private val RESULTS = setOf("1-0", "0-1", "½-½")

private fun Call.organized(state: State): Tournament {
    val t = state.tournament(int("id"))
    if (t.organizer == null || t.organizer != me().idPlayer) throw HttpError(403, "Non gestisci questo torneo.")
    return t
}

private fun State.entrants(t: Tournament) = registrations.filter { it.idTournament == t.id }.map { it.idPlayer ?: -it.contact!! }

/** Points of each entrant: a win or a bye 1, a draw ½. */
private fun State.points(t: Tournament): Map<Int, Double> {
    val points = entrants(t).associateWith { 0.0 }.toMutableMap()
    rounds.filter { it.idTournament == t.id }.flatMap { it.pairings }.forEach { b ->
        val (w, k) = when (b.result) { "1-0" -> 1.0 to 0.0; "0-1" -> 0.0 to 1.0; "½-½" -> 0.5 to 0.5; else -> return@forEach }
        b.white?.let { points[it] = (points[it] ?: 0.0) + w }
        b.black?.let { points[it] = (points[it] ?: 0.0) + k }
    }
    return points
}

internal fun State.standings(t: Tournament): List<StandingsRow> {
    val points = points(t)
    return points.keys.map { entrant(it) }
        .sortedWith(compareByDescending<org.zalvobex.app.data.remote.dto.PairingPlayer> { points[it.id] }.thenByDescending { it.rating ?: 0 }.thenBy { it.name })
        .mapIndexed { i, p -> StandingsRow(p.id, i + 1, p.name, points.getValue(p.id), p.rating, if (p.id > 0) player(p.id).category else null) }
}

internal fun StubBackend.managerRoutes() {
    route("GET", "api/manager/tournaments/{id}/rounds") {
        val t = organized(state)
        out(state.rounds.filter { it.idTournament == t.id }.sortedBy { it.roundNumber }.map(state::round))
    }
    route("POST", "api/manager/tournaments/{id}/rounds") {
        val t = organized(state)
        val played = state.rounds.filter { it.idTournament == t.id }
        val last = played.maxByOrNull { it.roundNumber }
        if (last != null && last.pairings.any { it.result == null }) throw HttpError(409, "Mancano risultati nel turno ${last.roundNumber}.")
        if (played.size >= t.turni) throw HttpError(409, "Tutti i turni sono già stati generati.")
        val boards = played.flatMap { it.pairings }
        fun met(a: Int, b: Int) = boards.any { setOf(it.white, it.black) == setOf(a, b) }
        fun whites(a: Int) = boards.count { it.white == a && it.black != null }
        val standings = state.standings(t).map { it.entrantId }.toMutableList()
        val byes = boards.filter { it.black == null }.mapNotNull { it.white }.toSet()
        val bye = if (standings.size % 2 == 1) (standings.lastOrNull { it !in byes } ?: standings.last()).also { standings.remove(it) } else null
        val pairs = mutableListOf<Pair<Int, Int>>()
        while (standings.isNotEmpty()) {
            val top = standings.removeAt(0)
            val opponent = standings.firstOrNull { !met(top, it) } ?: standings.first()
            standings.remove(opponent)
            pairs += if (whites(top) <= whites(opponent)) top to opponent else opponent to top
        }
        val nextBoard = state.nextId(state.rounds.flatMap { r -> r.pairings.map { it.id } })
        val round = Round(
            state.nextId(state.rounds.map { it.id }), t.id, played.size + 1, "Pending",
            (pairs.mapIndexed { i, (w, b) -> Board(nextBoard + i, i + 1, w, b) } +
                listOfNotNull(bye?.let { Board(nextBoard + pairs.size, pairs.size + 1, it, null, "1-0") })).toMutableList(),
        )
        state.rounds += round
        t.lifecycleStatus = 1
        out(state.round(round))
    }
    route("POST", "api/manager/tournaments/{id}/rounds/{roundId}/publish") {
        val t = organized(state)
        val round = state.rounds.firstOrNull { it.id == int("roundId") && it.idTournament == t.id } ?: throw HttpError(404, "Turno non trovato.")
        round.status = "Published"
        null
    }
    route("PUT", "api/manager/tournaments/{id}/pairings/{pairingId}/result") {
        val t = organized(state)
        val result = body<SubmitResultRequestDto>().result
        if (result != null && result !in RESULTS) throw HttpError(400, "Risultato non valido.")
        val board = state.rounds.filter { it.idTournament == t.id }.flatMap { it.pairings }.firstOrNull { it.id == int("pairingId") }
            ?: throw HttpError(404, "Accoppiamento non trovato.")
        if (board.black == null) throw HttpError(409, "Il bye non ha risultato da inserire.")
        board.result = result
        null
    }
    route("GET", "api/manager/tournaments/{id}/standings") { out(state.standings(organized(state))) }
    route("GET", "api/manager/tournaments/{id}/entrants") {
        out(state.entrants(organized(state)).map(state::entrant).map { EntrantDto(it.id, it.name, it.rating) })
    }
    route("GET", "api/manager/tournaments/{id}/view-mode") { out(ViewModeDto(TournamentViewMode.valueOf(organized(state).viewMode))) }
    route("PUT", "api/manager/tournaments/{id}/view-mode") {
        organized(state).viewMode = body<ViewModeDto>().mode.name
        null
    }
}
