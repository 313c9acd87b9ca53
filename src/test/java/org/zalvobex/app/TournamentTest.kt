/*
 * Tournament tests run on AppTest and its seeded stub backend. Each test signs a player in,
 * launches the activity, and goes through the tournament screens by their Italian text. Some tests
 * also change backend.state directly to create a condition: full seats, or an account with no
 * player behind it. Others go around the UI by calling the messaging service or launching with an
 * intent extra. The tests cover registering and cancelling, each reason a registration can be
 * refused, registering by name, the registrants list, the user's own registrations, and a
 * round-published push.
 */
package org.zalvobex.app

import android.app.NotificationManager
import android.content.Intent
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.zalvobex.app.push.ZalvobexMessagingService
import org.zalvobex.stub.Account
import org.zalvobex.stub.Registration
import java.time.LocalDateTime

@RunWith(AndroidJUnit4::class)
class TournamentTest : AppTest() {
    private fun openTournament(title: String) {
        launch()
        click(title)
    }

    @Test
    fun registerRaisesTheCountAndTheBadgeThenCancel() {
        signedIn("marco@example.org", displayMode = "desktop")
        launch()
        click("Prossimi appuntamenti")
        click("Blitz della Torre")
        // The seeded blitz starts with 10 seats and nobody registered, so registering moves the
        // count from 0 to 1.
        waitFor("0 / 10 iscritti")
        assertShown("10 posti disponibili")
        click("Iscriviti")
        waitFor("1 / 10 iscritti")
        assertShown("Sei già iscritto.")
        back()
        back()
        waitFor("3") // Marco's registrations icon: Semilampo, Rapid dell'Alfiere and now the blitz
        click("Prossimi appuntamenti")
        click("Blitz della Torre")
        click("Annulla iscrizione")
        waitFor("0 / 10 iscritti")
    }

    @Test
    fun registrationRefusedWhenNotOpenClosedOrFull() {
        signedIn()
        // Each seeded tournament is in a different registration state. The scenario is closed at
        // the end of each pass so that the next openTournament starts a fresh activity.
        for ((title, message) in listOf(
            "Torneo sociale estivo" to "Iscrizioni non ancora aperte.",
            "Giovanili d'inverno" to "Iscrizioni chiuse.",
            "Lampo a inviti" to "Posti esauriti",
        )) {
            openTournament(title)
            waitFor(message)
            assertFalse(hasTextNow("Iscriviti"))
            scenario!!.close()
        }
        // Seats run out while the page is open: the backend refuses and the page says so.
        openTournament("Blitz della Torre")
        waitFor("10 posti disponibili")
        // Ten entries for tournament 13 are added straight into the backend's state after the page
        // has loaded. The page still shows free seats, so the refusal can only come from the
        // backend when the button is clicked.
        repeat(10) { backend.state.registrations += Registration(null, 13, 100 + it, "Ospite $it") }
        click("Iscriviti")
        waitFor("Posti esauriti.")
    }

    @Test
    fun playerNotIdentifiedRegistersByNameWhichIsRequired() {
        // Account 9 has a club but no player linked to it, which is why registering asks who the
        // user is.
        backend.state.accounts += Account(9, "ospite@example.org", "x", club = "TORRE")
        signedIn("ospite@example.org")
        openTournament("Blitz della Torre")
        click("Iscriviti")
        waitFor("Chi sei?")
        // Submitting with the name still empty must give the required-field error.
        click("Iscriviti")
        waitFor("Nome e cognome sono obbligatori.")
        type("Nome e cognome", "Rosa Blu")
        click("Iscriviti")
        waitFor("1 / 10 iscritti")
        // Registering by name stores a pre-registration contact id in the club preferences.
        assertNotNull(runBlocking { app.clubPreferences.preRegistrationContactId.first() })
        click("Annulla iscrizione")
        waitFor("0 / 10 iscritti")
    }

    @Test
    fun registrantsListAndMessageAPlayer() {
        signedIn()
        openTournament("Semilampo del giovedì")
        click("Mostra iscritti")
        waitFor("Verdi, Luca")
        assertShown("Senza ID FIDE")
        compose.onAllNodesWithText("Scrivi al giocatore")[1].performClick() // after Anna herself: Marco
        // The registrants toggle disappearing while Marco's name appears shows that a different
        // screen opened.
        eventually { !hasTextNow("Nascondi iscritti") && hasTextNow("Bianchi, Marco") }
    }

    @Test
    fun myRegistrationsOpenDetailOrPairings() {
        signedIn()
        launch()
        click("Iscrizioni")
        click("Torneo d'autunno")
        waitFor("Rossi, Anna – Bianchi, Marco")
        assertShown("0-1")
        back()
        click("Open di Primavera")
        waitFor("1 / 40 iscritti")
    }

    @Test
    fun roundPublishedPushShowsTheOverlayAndOpensThePairings() {
        signedIn()
        launch()
        waitFor("Open di Primavera")
        // The keys and values are the string data a push carries. Tournament 11 is the Semilampo,
        // the tournament whose pairings are checked below.
        val push = mapOf("type" to "round_published", "idTournament" to "11", "roundNumber" to "1", "tournamentName" to "Semilampo del giovedì")
        // The service is created with Robolectric and given the message directly, with no push
        // delivery involved.
        Robolectric.buildService(ZalvobexMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(push))
        click("Abbinamenti")
        waitFor("Bianchi, Marco – Rossi, Anna")
        assertShown("½-½")
        // single() also checks that exactly one notification was posted.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Turno 1 di Semilampo del giovedì pubblicato", shadowOf(notification).contentText)
        // Its tap starts the app on the pairings.
        scenario!!.close()
        // Launching with the tournament id extra acts as tapping the notification, so the pairings
        // should open directly.
        launch(Intent(app, MainActivity::class.java).putExtra(MainActivity.EXTRA_TOURNAMENT_ID, 11))
        waitFor("½-½")
    }
}
