/*
 * The stub backend's messaging: conversations between players or with a club's referent, messages with
 * their delivery (the recipient's app fetched them) and reading, unless the recipient hides those.
 */
package org.zalvobex.stub

import org.zalvobex.app.data.remote.dto.ClubRosterEntryDto
import org.zalvobex.app.data.remote.dto.ConversationMessage
import org.zalvobex.app.data.remote.dto.ConversationSummary
import org.zalvobex.app.data.remote.dto.ConversationThread
import org.zalvobex.app.data.remote.dto.MarkReadRequest
import org.zalvobex.app.data.remote.dto.MessagingClub
import org.zalvobex.app.data.remote.dto.SendMessageRequest
import org.zalvobex.app.data.remote.dto.StartConversationResult
import org.zalvobex.app.data.remote.dto.StartDirectConversationRequest
import java.time.LocalDateTime

private fun State.title(c: Conversation, me: Int) =
    c.club?.let { club(it).name } ?: player(c.players.first { it != me }).name

/** The conversation of [id] with [me] in it; its messages to [me] count as delivered. */
private fun Call.conversation(state: State, id: Int, me: Int): Conversation {
    val c = state.conversations.firstOrNull { it.id == id && me in it.players } ?: throw HttpError(404, "Conversazione non trovata.")
    state.messages.filter { it.idConversation == id && it.fromIdPlayer != me && me !in it.deliveredTo }.forEach { it.deliveredTo += me }
    return c
}

private fun State.send(c: Conversation, from: Int, body: String) {
    if (body.isBlank()) throw HttpError(400, "Il messaggio è vuoto.")
    messages += Message(nextId(messages.map { it.id }), c.id, from, body.trim(), LocalDateTime.now().toString())
}

internal fun StubBackend.messagingRoutes() {
    route("GET", "api/messaging/players/{idPlayer}/conversations") {
        val me = mePlayer(int("idPlayer"))
        out(state.conversations.filter { me in it.players }.map { c ->
            conversation(state, c.id, me)
            val messages = state.messages.filter { it.idConversation == c.id }
            ConversationSummary(c.id, c.club != null, state.title(c, me), messages.lastOrNull()?.body, messages.count { it.fromIdPlayer != me && me !in it.readBy })
        }.sortedByDescending { s -> state.messages.lastOrNull { it.idConversation == s.idConversation }?.sentAt })
    }
    route("GET", "api/messaging/conversations/{id}") {
        val me = mePlayer(query["idPlayer"]!!.toInt())
        val c = conversation(state, int("id"), me)
        val other = c.players.first { it != me }
        val hidden = state.accounts.firstOrNull { it.idPlayer == other }?.hideReceipts == true
        out(ConversationThread(state.title(c, me), state.messages.filter { it.idConversation == c.id }.map { m ->
            val shown = m.fromIdPlayer == me && !hidden
            ConversationMessage(m.id, m.fromIdPlayer, m.body, m.sentAt, (other in m.deliveredTo).takeIf { shown }, (other in m.readBy).takeIf { shown })
        }))
    }
    route("POST", "api/messaging/conversations/{id}/messages") {
        val request = body<SendMessageRequest>()
        state.send(conversation(state, int("id"), mePlayer(request.fromIdPlayer)), request.fromIdPlayer, request.body)
        null
    }
    route("POST", "api/messaging/conversations/{id}/read") {
        val me = mePlayer(body<MarkReadRequest>().idPlayer)
        conversation(state, int("id"), me)
        state.messages.filter { it.idConversation == int("id") && it.fromIdPlayer != me && me !in it.readBy }.forEach { it.readBy += me }
        null
    }
    route("POST", "api/messaging/conversations") {
        val request = body<StartDirectConversationRequest>()
        val me = mePlayer(request.fromIdPlayer)
        state.player(request.toIdPlayer)
        val club = if (query["club"] == "true") state.clubs.firstOrNull { it.referent == request.toIdPlayer }?.publicCode ?: throw HttpError(404, "Nessun referente.") else null
        val c = state.conversations.firstOrNull { it.club == club && it.players.toSet() == setOf(me, request.toIdPlayer) }
            ?: Conversation(state.nextId(state.conversations.map { it.id }), listOf(me, request.toIdPlayer), club).also { state.conversations += it }
        state.send(c, me, request.body)
        out(StartConversationResult(c.id))
    }
    route("GET", "api/messaging/clubs") { out(state.clubs.map { MessagingClub(it.publicCode, it.name, it.referent) }) }
    route("GET", "api/players") {
        val words = query["name"].orEmpty().lowercase().split(Regex("[\\s,]+")).filter { it.isNotEmpty() }
        out(state.players.filter { p -> p.idPlayer != me().idPlayer && words.isNotEmpty() && words.all { it in p.name.lowercase() } }.map { ClubRosterEntryDto(it.idPlayer, it.name) })
    }
}
