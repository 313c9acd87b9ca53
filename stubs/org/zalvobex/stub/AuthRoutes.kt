/*
 * The stub backend's accounts: login by e-mail, FIDE id or Google (the sign-in stand-in's token),
 * registration with e-mail confirmation, password reset, and completing the profile.
 */
package org.zalvobex.stub

import org.zalvobex.app.data.remote.dto.ClubRosterEntryDto
import org.zalvobex.app.data.remote.dto.CompleteProfileRequest
import org.zalvobex.app.data.remote.dto.EmailLoginRequest
import org.zalvobex.app.data.remote.dto.EmailRequest
import org.zalvobex.app.data.remote.dto.FideLoginRequest
import org.zalvobex.app.data.remote.dto.FideSearchResult
import org.zalvobex.app.data.remote.dto.GoogleLoginRequest
import org.zalvobex.app.data.remote.dto.GoogleLoginResponseDto
import org.zalvobex.app.data.remote.dto.MeDto
import org.zalvobex.app.data.remote.dto.RegisterRequest
import java.util.UUID

private const val PLATFORM = "__platform__"

/** Keeps the e-mail in the outbox and prints it, so a person at the start command can follow its link. */
private fun StubBackend.send(to: String, subject: String) {
    val mail = Mail(to, subject, UUID.randomUUID().toString()).also { state.outbox += it }
    println("e-mail to $to: " + if (subject == "confirm") "confirmation, ${baseUrl}api/auth/confirm/${mail.token}" else "password reset")
}

private fun Player.fide() = FideSearchResult(idFide!!, name, club)

internal fun StubBackend.authRoutes() {
    route("POST", "api/auth/login", auth = false) {
        val login = body<EmailLoginRequest>()
        val account = state.account(login.email)?.takeIf { it.password == login.password }
            ?: throw HttpError(401, "E-mail o password errati.")
        out(authResponse(account))
    }
    route("POST", "api/auth/login-fide", auth = false) {
        val login = body<FideLoginRequest>()
        val player = state.players.firstOrNull { it.idFide == login.idFide }
        val account = state.accounts.firstOrNull { it.idPlayer != null && it.idPlayer == player?.idPlayer && it.password == login.password }
            ?: throw HttpError(401, "ID FIDE o password errati.")
        out(authResponse(account))
    }
    route("POST", "api/auth/google", auth = false) {
        val token = body<GoogleLoginRequest>().idToken
        if (!token.startsWith("stand-in:")) throw HttpError(401, "Accesso Google non valido.")
        val email = token.removePrefix("stand-in:")
        val account = state.account(email) ?: Account(state.nextId(state.accounts.map { it.idAccount }), email).also { state.accounts += it }
        out(GoogleLoginResponseDto(authResponse(account)))
    }
    route("POST", "api/auth/register", auth = false) {
        val request = body<RegisterRequest>()
        if (state.account(request.email) != null) throw HttpError(409, "Esiste già un account con questa e-mail.")
        state.accounts += Account(
            state.nextId(state.accounts.map { it.idAccount }), request.email.trim(), request.password,
            emailConfirmed = false, firstName = request.firstName, lastName = request.lastName,
        )
        send(request.email.trim(), "confirm")
        null
    }
    route("POST", "api/auth/resend-confirmation", auth = false) {
        val account = state.account(body<EmailRequest>().email)?.takeIf { !it.emailConfirmed }
            ?: throw HttpError(404, "Nessun account da confermare.")
        send(account.email, "confirm")
        null
    }
    route("POST", "api/auth/forgot-password", auth = false) {
        // The answer is the same whether or not the address is known.
        state.account(body<EmailRequest>().email)?.let { send(it.email, "reset") }
        null
    }
    route("GET", "api/auth/confirm/{token}", auth = false) {
        val mail = state.outbox.lastOrNull { it.token == str("token") && it.subject == "confirm" } ?: throw HttpError(404, "link non valido")
        state.account(mail.to)!!.emailConfirmed = true
        null
    }
    route("GET", "api/me") {
        val account = me()
        val player = account.idPlayer?.let(state::player)
        out(MeDto(account.email, account.firstName ?: player?.name?.substringAfter(", "), account.lastName ?: player?.name?.substringBefore(", ")))
    }
    route("GET", "api/fide/players/{idFide}", auth = false) {
        val id = int("idFide")
        out(state.players.firstOrNull { it.idFide == id }?.fide() ?: throw HttpError(404, "Nessun giocatore con ID FIDE $id."))
    }
    route("GET", "api/fide/players", auth = false) {
        val words = query["name"].orEmpty().lowercase().split(Regex("[\\s,]+")).filter { it.isNotEmpty() }
        out(state.players.filter { p -> p.idFide != null && words.isNotEmpty() && words.all { it in p.name.lowercase() } }.map { it.fide() })
    }
    route("GET", "api/clubs/{club}/roster", auth = false) {
        val club = state.club(str("club")).publicCode
        out(state.players.filter { it.club == club }.map { ClubRosterEntryDto(it.idPlayer, it.name) })
    }
    route("POST", "api/me/profile") {
        val account = me()
        val request = body<CompleteProfileRequest>()
        val club = request.club?.let { if (it == PLATFORM) it else state.club(it).publicCode }
        val player = when {
            request.idFide != null -> state.players.firstOrNull { it.idFide == request.idFide } ?: throw HttpError(404, "Giocatore non trovato.")
            request.idPlayer != null -> state.player(request.idPlayer!!).takeIf { it.club == club } ?: throw HttpError(400, "Non sei nell'elenco soci.")
            else -> Player(state.nextId(state.players.map { it.idPlayer }), "${request.lastName}, ${request.firstName}").also { state.players += it }
        }
        if (state.accounts.any { it !== account && it.idPlayer == player.idPlayer }) throw HttpError(409, "Questo giocatore ha già un account.")
        account.idPlayer = player.idPlayer
        account.club = club
        out(authResponse(account))
    }
}
