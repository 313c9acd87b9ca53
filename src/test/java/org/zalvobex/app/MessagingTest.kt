/*
 * Exercises messaging between two accounts that share one backend. A test signs in as one account,
 * acts, closes the activity scenario and signs in as the other, so read state and unread counts
 * are seen from both sides. Checks go against the screen and against the backend's conversation
 * and message lists.
 */
package org.zalvobex.app

import android.content.Intent
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class MessagingTest : AppTest() {
    /**
     * Types into the message field, sends, and returns only once the text is shown.
     */
    private fun write(text: String) {
        type("Scrivi un messaggio", text)
        click("Invia")
        waitFor(text)
    }

    @Test
    fun newConversationWithAPlayerIsReadByTheOtherSide() {
        signedIn()
        launch()
        click("Messaggi")
        click("Nuovo messaggio")
        type("Cerca giocatore", "bianchi")
        click("Bianchi, Marco")
        write("Sì, ci vediamo alle 20!")
        waitFor("Ciao Anna, giochi giovedì?") // the first message went into the conversation they already have
        waitFor("Inviato")
        // Closed so the next launch starts a fresh activity for the other account.
        scenario!!.close()
        // Marco sees it unread, opens it...
        signedIn("marco@example.org")
        launch()
        click("Messaggi")
        waitFor("Sì, ci vediamo alle 20!")
        // The unread count for the single new message.
        assertShown("1")
        click("Rossi, Anna")
        waitFor("Rossi, Anna")
        scenario!!.close()
        // ...and Anna sees it read.
        signedIn()
        launch()
        click("Messaggi")
        click("Bianchi, Marco")
        waitFor("Letto")
    }

    @Test
    fun firstMessageStartsAConversationAndAnEmptyOneIsNotSent() {
        signedIn()
        launch()
        click("Messaggi")
        click("Nuovo messaggio")
        type("Cerca giocatore", "verdi")
        click("Verdi, Luca")
        waitFor("Nessun messaggio. Scrivi il primo!")
        type("Scrivi un messaggio", "   ")
        click("Invia")
        // A whitespace-only text is not sent: the backend still holds only the message it started
        // with.
        assertEquals(1, backend.state.messages.size)
        write("Ciao Luca")
        eventually { backend.state.conversations.size == 2 }
        // The new conversation is the last one and lists exactly two players, 1 and 3, in that
        // order.
        assertEquals(listOf(1, 3), backend.state.conversations.last().players)
    }

    @Test
    fun clubConversationGoesToTheReferent() {
        signedIn()
        launch()
        click("Messaggi")
        click("Nuovo messaggio")
        click("Società Scacchistica L'Alfiere")
        waitFor("Questo circolo non ha un referente.")
        click("Circolo Scacchi La Torre")
        write("Quando apre la sede?")
        eventually { backend.state.conversations.any { it.club == "TORRE" && 2 in it.players } }
        back()
        click("Circoli")
        waitFor("Quando apre la sede?")
    }

    @Test
    fun unreadBadgeGoesWhenReadAndTheLaunchingIntentOpensTheConversation() {
        signedIn(displayMode = "desktop")
        launch(Intent(app, MainActivity::class.java).putExtra(MainActivity.EXTRA_CONVERSATION_ID, 1))
        waitFor("Ciao Anna, giochi giovedì?")
        assertShown("Bianchi, Marco")
        back()
        waitFor("Impostazioni")
        // The badge text 1 has to disappear once the conversation opened by the intent has been
        // read.
        eventually { !hasTextNow("1") }
        assertFalse(backend.state.messages.single().readBy.isEmpty())
    }
}
