/*
 * The stub backend's events: a club's (or every club's) upcoming events with their tournaments, bandi, and
 * the files it serves.
 */
package org.zalvobex.stub

import org.zalvobex.app.data.remote.dto.BandoLink
import org.zalvobex.app.data.remote.dto.CalendarEvent
import org.zalvobex.app.data.remote.dto.NewsArticle
import org.zalvobex.app.ui.home.UpcomingEvent
import java.io.File
import java.time.LocalDateTime

internal fun StubBackend.eventRoutes() {
    route("GET", "api/events", auth = false) {
        val club = query["club"]
        val now = LocalDateTime.now()
        out(state.events.filter { (club == null || it.club.equals(club, true)) && LocalDateTime.parse(it.end) >= now }
            .sortedBy { it.start }
            .map { e ->
                val tournaments = e.tournaments.map(state::tournament)
                UpcomingEvent(
                    key = "e${e.idEvento}", title = e.title, startDateTime = e.start, endDateTime = e.end,
                    startTime = e.start.substringAfter('T').take(5), idTournament = e.tournaments.firstOrNull(),
                    tournamentIds = e.tournaments.toSet(), idEvento = e.idEvento,
                    tournamentBandoPath = tournaments.firstOrNull()?.bando, tournamentImmagineCopertinaPath = null,
                    organizzatore = e.organizer,
                    registeredPlayersCount = tournaments.takeIf { it.isNotEmpty() }?.sumOf(state::registered),
                    registrationsOpen = tournaments.takeIf { it.isNotEmpty() }?.any { state.window(it) == "OPEN" },
                )
            })
    }
    route("GET", "api/events/{idEvento}/bando", auth = false) {
        val id = int("idEvento")
        out(BandoLink(state.events.firstOrNull { it.idEvento == id }?.bando ?: throw HttpError(404, "Evento non trovato.")))
    }
    route("GET", "api/calendar", auth = false) {
        val club = query["club"]
        val month = query["month"].orEmpty()
        out(state.events.filter { (club == null || it.club.equals(club, true)) && it.start.startsWith(month) }.map { e ->
            CalendarEvent(e.idEvento, e.title, e.start.take(10), e.tournaments.firstOrNull(), e.bando ?: e.tournaments.firstOrNull()?.let { state.tournament(it).bando })
        })
    }
    route("GET", "api/news", auth = false) {
        val club = query["club"]
        out(state.news.filter { club == null || it.club.equals(club, true) }.sortedByDescending { it.publishedAt }.map { it.article() })
    }
    route("GET", "api/news/{id}", auth = false) { out(news(int("id")).article()) }
    route("GET", "api/news/{id}/comments", auth = false) { out(news(int("id")).comments) }
    route("GET", "files/{name}", auth = false) {
        val file = File(File(System.getProperty("zalvobex.stub.data") ?: "stubs/data/backend.json").parentFile, "files/${str("name")}")
        if (!file.isFile) throw HttpError(404, "File non trovato.")
        throw FileReply(file.readBytes())
    }
}

private fun StubBackend.news(id: Int) = state.news.firstOrNull { it.id == id } ?: throw HttpError(404, "Notizia non trovata.")

private fun News.article() = NewsArticle(id, title, null, htmlContent, text, club, publishedAt)

/** A reply that is a file's bytes rather than JSON. */
class FileReply(val bytes: ByteArray) : RuntimeException()
