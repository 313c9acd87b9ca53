/*
 * A new account is added straight into the stub backend's state with no player linked. Logging in
 * then lands on the complete-profile question. Each test takes one path from there and checks the
 * stored player id and club code, or the backend's refusal.
 */
package org.zalvobex.app

import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.zalvobex.stub.Account

/** A new account completes its profile, each way the screen offers. */
@RunWith(AndroidJUnit4::class)
class CompleteProfileTest : AppTest() {
    private fun newAccountAtCompleteProfile() {
        // The account has no player, so the login does not end at home.
        backend.state.accounts += Account(9, "nuovo@example.org", "password9", firstName = "Nuovo", lastName = "Socio")
        italian()
        launch()
        click("Accedi con e-mail")
        type("E-mail", "nuovo@example.org")
        type("Password", "password9")
        click("Accedi")
        waitFor("Hai un ID FIDE?")
    }

    /**
     * Pairs the first emissions of the identified player id and the selected club code.
     */
    private fun identified() = runBlocking { app.clubPreferences.identifiedPlayerId.first() to app.clubPreferences.selectedClubCode.first() }

    @Test
    fun byFideIdThenClub() {
        newAccountAtCompleteProfile()
        click("Sì, ho un ID FIDE")
        type("ID FIDE", "99")
        click("Avanti")
        // An unknown FIDE id is refused on this screen, and Indietro returns to the choice.
        waitFor("Nessun giocatore con ID FIDE 99.")
        click("Indietro")
        click("Sì, ho un ID FIDE")
        type("ID FIDE", "2345680")
        click("Avanti")
        waitFor("Sei Neri, Giulia?")
        click("Avanti")
        click("Sì")
        click("Società Scacchistica L'Alfiere")
        waitFor("Prossimi appuntamenti")
        // The player found by FIDE id is stored together with the chosen club.
        assertEquals(4 to "ALFIERE", identified())
    }

    @Test
    fun byNameSearchWithoutClub() {
        newAccountAtCompleteProfile()
        click("Sì, ho un ID FIDE")
        click("Cerca per nome")
        type("Cerca per nome", "bianchi marco")
        click("Bianchi, Marco (2345679)")
        click("Avanti")
        click("No")
        // Marco's player already has an account: the backend refuses, and the screen says so.
        waitFor("Questo giocatore ha già un account.")
    }

    @Test
    fun byClubAndRoster() {
        newAccountAtCompleteProfile()
        click("Sono socio di un circolo")
        click("Circolo Scacchi La Torre")
        type("Cerca nell’elenco soci", "verdi")
        click("Verdi, Luca")
        waitFor("Prossimi appuntamenti")
        assertEquals(3 to "TORRE", identified())
    }

    @Test
    fun asPlatformUserWithTheNameRequired() {
        newAccountAtCompleteProfile()
        click("Nessuno dei due")
        // A name of only a space is refused, just like an empty one.
        type("Nome", " ")
        click("Fine")
        waitFor("Nome e cognome sono obbligatori.")
        type("Nome", "Nuova")
        click("Fine")
        waitFor("Prossimi appuntamenti")
        // The backend creates a new player named last name, comma, first name.
        assertEquals("Socio, Nuova", backend.state.players.last().name)
        // A platform user gets the new player's id and the platform marker as the club.
        assertEquals(backend.state.players.last().idPlayer to "__platform__", identified())
    }
}
