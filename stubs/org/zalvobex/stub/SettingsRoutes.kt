/*
 * The stub backend's player settings: linked online accounts, read receipts, push tokens, the profile photo
 * (uploaded as multipart, served as JPEG) and deleting the account.
 */
package org.zalvobex.stub

import org.zalvobex.app.data.remote.dto.MessagingPlayerSettings
import org.zalvobex.app.data.remote.dto.PushTokenRequest
import org.zalvobex.app.data.remote.dto.SetChessComSettingsRequest
import org.zalvobex.app.data.remote.dto.SetLichessSettingsRequest
import org.zalvobex.app.data.remote.dto.SetMessagingPlayerSettingsRequest

/** The bytes of a multipart body's single file part. */
private fun filePart(body: ByteArray): ByteArray {
    val text = String(body, Charsets.ISO_8859_1)
    val start = text.indexOf("\r\n\r\n") + 4
    val end = text.lastIndexOf("\r\n--")
    if (start < 4 || end < start) throw HttpError(400, "Nessun file.")
    return body.copyOfRange(start, end)
}

internal fun StubBackend.settingsRoutes() {
    route("PUT", "api/players/{idPlayer}/lichess") {
        mePlayer(int("idPlayer"))
        me().lichessUsername = body<SetLichessSettingsRequest>().lichessUsername
        null
    }
    route("PUT", "api/players/{idPlayer}/chesscom") {
        mePlayer(int("idPlayer"))
        me().chessComUsername = body<SetChessComSettingsRequest>().chessComUsername
        null
    }
    route("GET", "api/players/{idPlayer}/messaging-settings") {
        mePlayer(int("idPlayer"))
        out(MessagingPlayerSettings(me().hideReceipts))
    }
    route("PUT", "api/players/{idPlayer}/messaging-settings") {
        mePlayer(int("idPlayer"))
        me().hideReceipts = body<SetMessagingPlayerSettingsRequest>().hideDeliveryAndReadStatus
        null
    }
    route("POST", "api/me/push-tokens") {
        val token = body<PushTokenRequest>().token
        if (token !in me().pushTokens) me().pushTokens += token
        null
    }
    route("DELETE", "api/me/push-tokens/{token}") {
        me().pushTokens.remove(str("token"))
        null
    }
    route("DELETE", "api/me") {
        val account = me()
        if (state.tournaments.any { it.organizer != null && it.organizer == account.idPlayer }) {
            throw HttpError(409, "Chi organizza tornei non può eliminare l'account.")
        }
        state.accounts.remove(account)
        null
    }
    route("POST", "api/players/me/photo") {
        me().photo = filePart(bodyBytes)
        null
    }
    route("DELETE", "api/players/me/photo") {
        me().photo = null
        null
    }
    route("GET", "api/players/{idPlayer}/photo", auth = false) {
        val id = int("idPlayer")
        throw FileReply(state.accounts.firstOrNull { it.idPlayer == id }?.photo ?: throw HttpError(404, "Nessuna foto."))
    }
}
