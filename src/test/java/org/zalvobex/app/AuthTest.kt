/*
 * Runs the sign-in flows through the Italian UI against the stub backend. It covers email
 * registration with confirmation, the login form's errors, password reset, Google and FIDE login,
 * and choosing a club after the membership question. The checks read what the backend recorded,
 * such as the mail outbox and the accounts, and the club code stored in preferences.
 */
package org.zalvobex.app

import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.net.URL

@RunWith(AndroidJUnit4::class)
class AuthTest : AppTest() {
    /**
     * Italian has to be set before launch, because every label the tests click is the Italian
     * text.
     */
    private fun openEmailLogin() {
        italian()
        launch()
        click("Accedi con e-mail")
    }

    /**
     * Reads only the first emission of the stored club code.
     */
    private fun storedClub() = runBlocking { app.clubPreferences.selectedClubCode.first() }

    @Test
    fun registerConfirmAndLogInLeadsToCompleteProfile() {
        openEmailLogin()
        click("Crea un account")
        type("Nome", "Paolo")
        type("Cognome", "Gialli")
        type("E-mail", "paolo+scacchi@example.org")
        type("Password", "torre1234")
        type("Conferma password", "torre1234")
        click("Registrati")
        // The registration mail is now in the backend's outbox, but the account is not yet
        // confirmed.
        waitFor("Abbiamo inviato un link di conferma a paolo+scacchi@example.org.")
        // Not confirmed yet: the login says so and sends the confirmation again.
        click("Torna al login")
        click("Accedi con e-mail")
        type("E-mail", "paolo+scacchi@example.org")
        type("Password", "torre1234")
        click("Accedi")
        click("Invia di nuovo la conferma")
        waitFor("E-mail di conferma inviata di nuovo.")
        // Two mails went to the address: one from registration and one from the resend.
        assertEquals(2, backend.state.outbox.count { it.to == "paolo+scacchi@example.org" })
        // The confirmation link is fetched directly with the token of the last mail, which is the
        // resent one.
        URL("${backend.baseUrl}api/auth/confirm/${backend.state.outbox.last().token}").readText()
        // The fields still hold the email and password typed before, so logging in again needs no
        // retyping.
        click("Accedi")
        // A confirmed account with no player yet lands on the complete-profile question.
        waitFor("Hai un ID FIDE?")
    }

    @Test
    fun loginFormRefusesEmptyFieldsWrongPasswordAndMismatchedPasswords() {
        openEmailLogin()
        // Submitting with every field empty is refused before anything is sent.
        click("Accedi")
        waitFor("Compila tutti i campi.")
        type("E-mail", "anna@example.org")
        type("Password", "sbagliata")
        click("Accedi")
        waitFor("E-mail o password errati.")
        click("Crea un account")
        listOf("Nome" to "A", "Cognome" to "B", "E-mail" to "b@example.org", "Password" to "lunga12345", "Conferma password" to "diversa123")
            .forEach { (label, text) -> type(label, text) }
        // The fields are all filled but the passwords differ, which gives the mismatch error.
        click("Registrati")
        waitFor("Le password non coincidono.")
        type("Conferma password", "lunga12345")
        // With matching passwords and an email already registered, the refusal is the
        // duplicate-account message.
        type("E-mail", "anna@example.org")
        click("Registrati")
        waitFor("Esiste già un account con questa e-mail.")
    }

    @Test
    fun forgotPasswordSendsTheResetMail() {
        openEmailLogin()
        click("Password dimenticata?")
        type("E-mail", "marco@example.org")
        click("Invia")
        waitFor("Se l’indirizzo è registrato, riceverai un’e-mail.")
        // single() also checks that exactly one mail was sent, and that it is the reset one.
        assertEquals("reset", backend.state.outbox.single().subject)
    }

    @Test
    fun googleSignInCreatesTheAccountAndAsksForTheClub() {
        italian()
        launch()
        click("Accedi con Google")
        waitFor("Sei socio di un circolo?")
        assertNotNull(backend.state.account("giulia@gmail.example"))
        // Answering No stores the platform marker as the club instead of a real club code.
        click("No")
        waitFor("Prossimi appuntamenti")
        assertEquals("__platform__", storedClub())
    }

    @Test
    fun fideLoginWithTheIdFoundByName() {
        italian()
        launch()
        click("Accedi con ID FIDE")
        click("Non conosco il mio ID FIDE")
        type("Cerca per nome", "rossi")
        click("Rossi, Anna (2345678)")
        type("Password", "scacchi123")
        click("Continua")
        waitFor("Prossimi appuntamenti")
        // The club stored after FIDE login is the one the backend answers for that player.
        assertEquals("TORRE", storedClub())
    }

    @Test
    fun membershipQuestionYesLeadsToOnboardingByCodeAndSearch() {
        signedIn()
        // With no selected club, the next launch asks whether the player is a club member.
        runBlocking { app.clubPreferences.clearSelectedClub() }
        launch()
        click("Sì")
        waitFor("Circolo Scacchi La Torre") // the directory has loaded
        type("Codice del circolo", "nessuno")
        click("Usa codice")
        waitFor("Nessun circolo trovato.")
        type("Cerca circolo", "alfiere")
        click("Società Scacchistica L'Alfiere")
        waitFor("Prossimi appuntamenti")
        assertEquals("ALFIERE", storedClub())
        // The club is cleared and the app relaunched to try the code path. The lowercase "torre"
        // still resolves to TORRE.
        runBlocking { app.clubPreferences.clearSelectedClub() }
        scenario!!.close()
        launch()
        click("Sì")
        waitFor("Circolo Scacchi La Torre")
        type("Codice del circolo", "torre")
        click("Usa codice")
        waitFor("Prossimi appuntamenti")
        assertEquals("TORRE", storedClub())
    }
}
