/*
 * The stub backend's data: the seed file's shape, kept in memory and changed by the requests.
 * A date may be written relative to today ("+2d 18:00", "-1d 09:30") so that the seed never goes stale.
 */
package org.zalvobex.stub

import kotlinx.serialization.Serializable
import org.zalvobex.app.data.remote.dto.ClubContactInfo
import org.zalvobex.app.data.remote.dto.SiteBranding
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime

@Serializable
data class Club(
    val publicCode: String,
    val name: String,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val branding: SiteBranding = SiteBranding(),
    val contact: ClubContactInfo = ClubContactInfo(),
    val shop: List<Product> = emptyList(),
    val referent: Int? = null,
    val statuto: String? = null,
    val board: List<org.zalvobex.app.data.remote.dto.BoardMember> = emptyList(),
    val channels: List<Channel> = emptyList(),
)

/** A club's video channel and its videos. */
@Serializable
data class Channel(val id: Int, val name: String, val videos: List<org.zalvobex.app.data.remote.dto.Video> = emptyList())

@Serializable
data class Product(val id: Int, val name: String, val price: String = "", val description: String? = null)

/** A player of the federation's registry; a club's roster is its players. */
@Serializable
data class Player(
    val idPlayer: Int,
    val name: String,
    val idFide: Int? = null,
    val club: String? = null,
    val rating: Int? = null,
    val title: String? = null,
    val category: String? = null,
)

/** A login: e-mail and password (or Google), linked to a player once the profile is complete. */
@Serializable
data class Account(
    val idAccount: Int,
    val email: String,
    var password: String? = null,
    var emailConfirmed: Boolean = true,
    var idPlayer: Int? = null,
    var club: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    var lichessUsername: String? = null,
    var chessComUsername: String? = null,
    var hideReceipts: Boolean = false,
    var videoChannels: List<Int> = emptyList(),
    val pushTokens: MutableList<String> = mutableListOf(),
) {
    @kotlinx.serialization.Transient
    var photo: ByteArray? = null
}

/** An e-mail the backend sent: confirmation and reset links. */
data class Mail(val to: String, val subject: String, val token: String)

@Serializable
data class Tournament(
    val id: Int,
    val name: String,
    val club: String,
    var start: String,
    var end: String,
    val organizer: Int? = null,
    val turni: Int = 5,
    var lifecycleStatus: Int = 0,
    var registrationOpens: String? = null,
    var registrationCloses: String? = null,
    val limit: Int? = null,
    val bando: String? = null,
    var viewMode: String = "PAIRINGS",
)

/** An event of a club's calendar, with the tournaments played in it. */
@Serializable
data class Event(
    val idEvento: Int,
    val title: String,
    val club: String,
    var start: String,
    var end: String,
    val organizer: String? = null,
    val bando: String? = null,
    val tournaments: List<Int> = emptyList(),
)

/** A player's registration, or one by name for a player not identified, known by its contact id. */
@Serializable
data class Registration(
    val idPlayer: Int?,
    val idTournament: Int,
    val contact: Int? = null,
    val name: String? = null,
    val idFide: Int? = null,
)

/** A round; a pairing's sides are entrants (a player's id, or minus a contact id), a null side a bye. */
@Serializable
data class Round(val id: Int, val idTournament: Int, val roundNumber: Int, var status: String, val pairings: MutableList<Board> = mutableListOf())

@Serializable
data class Board(val id: Int, val board: Int, val white: Int?, val black: Int?, var result: String? = null)

@Serializable
data class Conversation(val id: Int, val players: List<Int>, val club: String? = null)

@Serializable
data class Message(
    val id: Int,
    val idConversation: Int,
    val fromIdPlayer: Int,
    val body: String,
    val sentAt: String,
    val readBy: MutableList<Int> = mutableListOf(),
    val deliveredTo: MutableList<Int> = mutableListOf(),
)

@Serializable
data class News(
    val id: Int,
    val club: String,
    val title: String,
    val text: String? = null,
    val htmlContent: String? = null,
    var publishedAt: String,
    val comments: List<org.zalvobex.app.data.remote.dto.NewsComment> = emptyList(),
)

/** A game a player saved. */
@Serializable
data class SavedGame(val idPlayer: Int, val game: org.zalvobex.app.data.remote.dto.PlayerGame)

/** A published rating of a player; the date may be relative ("-400d"). */
@Serializable
data class Rating(val idPlayer: Int, var date: String, val standard: Int? = null, val rapid: Int? = null, val blitz: Int? = null)

/** A Chess.com game of [user]'s archive for [month] ("2026/11"). */
@Serializable
data class ChessComEntry(val user: String, val month: String, val game: org.zalvobex.app.data.remote.dto.ChessComGameRaw)

@Serializable
data class Seed(
    val clubs: List<Club> = emptyList(),
    val players: List<Player> = emptyList(),
    val accounts: List<Account> = emptyList(),
    val tournaments: List<Tournament> = emptyList(),
    val events: List<Event> = emptyList(),
    val registrations: List<Registration> = emptyList(),
    val rounds: List<Round> = emptyList(),
    val conversations: List<Conversation> = emptyList(),
    val messages: List<Message> = emptyList(),
    val news: List<News> = emptyList(),
    val games: List<SavedGame> = emptyList(),
    val ratings: List<Rating> = emptyList(),
    val lichessGames: List<org.zalvobex.app.data.remote.dto.LichessGame> = emptyList(),
    val chessComGames: List<ChessComEntry> = emptyList(),
) {
    fun toState() = State(
        clubs.toMutableList(), players.toMutableList(), accounts.toMutableList(),
        tournaments.onEach {
            it.start = date(it.start); it.end = date(it.end)
            it.registrationOpens = it.registrationOpens?.let(::date); it.registrationCloses = it.registrationCloses?.let(::date)
        }.toMutableList(),
        events.onEach { it.start = date(it.start); it.end = date(it.end) }.toMutableList(),
        registrations.toMutableList(), rounds.toMutableList(), conversations.toMutableList(),
        messages.map { it.copy(sentAt = date(it.sentAt)) }.toMutableList(),
        news.onEach { it.publishedAt = date(it.publishedAt) }.map { n -> n.copy(comments = n.comments.map { it.copy(createdAt = date(it.createdAt)) }) },
        games.toMutableList(),
        ratings.onEach { it.date = date(it.date).take(10) },
        lichessGames,
        chessComGames,
    )
}

class State(
    val clubs: MutableList<Club>,
    val players: MutableList<Player>,
    val accounts: MutableList<Account>,
    val tournaments: MutableList<Tournament>,
    val events: MutableList<Event>,
    val registrations: MutableList<Registration>,
    val rounds: MutableList<Round>,
    val conversations: MutableList<Conversation>,
    val messages: MutableList<Message>,
    val news: List<News>,
    val games: MutableList<SavedGame>,
    val ratings: List<Rating>,
    val lichessGames: List<org.zalvobex.app.data.remote.dto.LichessGame>,
    val chessComGames: List<ChessComEntry>,
) {
    val outbox = mutableListOf<Mail>()
    fun account(email: String) = accounts.firstOrNull { it.email.equals(email.trim(), ignoreCase = true) }
    fun nextId(ids: List<Int>) = (ids.maxOrNull() ?: 0) + 1

    fun club(code: String) = clubs.firstOrNull { it.publicCode.equals(code, ignoreCase = true) } ?: throw HttpError(404, "no club $code")
    fun tournament(id: Int) = tournaments.firstOrNull { it.id == id } ?: throw HttpError(404, "Torneo non trovato.")
    fun registered(t: Tournament) = registrations.count { it.idTournament == t.id }

    /** OPEN, NOT_YET_OPEN, CLOSED (by date or full) or STARTED. */
    fun window(t: Tournament, now: LocalDateTime = LocalDateTime.now()) = when {
        LocalDateTime.parse(t.start) <= now -> "STARTED"
        t.registrationOpens?.let { now < LocalDateTime.parse(it) } == true -> "NOT_YET_OPEN"
        t.registrationCloses?.let { now > LocalDateTime.parse(it) } == true -> "CLOSED"
        t.limit != null && registered(t) >= t.limit -> "CLOSED"
        else -> "OPEN"
    }

    fun player(id: Int) = players.firstOrNull { it.idPlayer == id } ?: throw HttpError(404, "no player $id")
}

/** "+2d 18:00" is two days from today at 18:00; anything else is taken as an ISO date-time. */
fun date(value: String): String {
    val m = Regex("""([+-]\d+)d(?: (\d{1,2}:\d{2}))?""").matchEntire(value.trim()) ?: return value
    val day = LocalDate.now().plusDays(m.groupValues[1].toLong())
    val time = m.groupValues[2].takeIf { it.isNotEmpty() }?.let { LocalTime.parse(it.padStart(5, '0')) } ?: LocalTime.MIDNIGHT
    return LocalDateTime.of(day, time).toString()
}
