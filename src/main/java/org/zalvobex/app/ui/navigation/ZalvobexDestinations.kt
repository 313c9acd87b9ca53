package org.zalvobex.app.ui.navigation

import android.net.Uri
import java.net.URLEncoder

/**
 * Route builders. A text argument is encoded twice: Navigation decodes a path segment once and the
 * route bodies decode it again with URLDecoder, so the screen gets the text as it was.
 */
object ZalvobexDestinations {
    /**
     * BOTTOM_TABS is read when this object is initialised, so it must already hold its tabs by
     * then.
     */
    val BOTTOM_BAR_ROUTES: Set<String> = BOTTOM_TABS.map { it.route }.toSet()

    /**
     * For "a b/c", URLEncoder gives "a+b%2Fc" and Uri.encode then gives "a%2Bb%252Fc".
     */
    private fun segment(value: String) = Uri.encode(URLEncoder.encode(value, "UTF-8"))

    // A blank name still makes a segment, so the route matches; the screen shows it blank.
    fun conversation(idConversation: Int, isClubConversation: Boolean, recipientId: Int, displayName: String) =
        "messaging/conversation/$idConversation/$isClubConversation/$recipientId/${segment(displayName.ifEmpty { " " })}"

    fun tournamentDetail(id: Int) = "tornei/$id"
    fun tournamentPairings(id: Int) = "tornei/$id/abbinamenti"
    fun emailPending(email: String) = "auth/email-pending/${segment(email)}"
    /**
     * focus goes into the query unencoded; EloRatingType names need no escaping.
     */
    fun performance(focus: String? = null) = if (focus == null) "performance" else "performance?focus=$focus"
    fun bandoViewer(url: String) = "bando-viewer/${segment(url)}"
    /**
     * A null club becomes the "_all_" placeholder, so the segment is never empty.
     */
    fun newsDetail(idNews: Int, club: String?) = "news/$idNews/${club?.let(::segment) ?: "_all_"}"
    fun myGameViewer(id: Int) = "my-games/view/$id"
    fun myGameEdit(gameId: Int) = "my-games/edit/$gameId"
    /**
     * Game ids are encoded once, unlike segment, so they take no extra URLDecoder pass.
     */
    fun lichessGameViewer(gameId: String) = "lichess-game/${Uri.encode(gameId)}"
    fun chessComGameViewer(gameId: String) = "chesscom-game/${Uri.encode(gameId)}"
    fun tournamentManagerRounds(id: Int, turni: Int) = "gestione-tornei/$id/$turni"
}
