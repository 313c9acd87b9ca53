/*
 * Exercises the settings screen and what it changes elsewhere: display mode, Lichess name,
 * notifications, read receipts, profile photo, club change, logout, reset and account deletion.
 * Each test opens Altro then Impostazioni and checks the outcome on screen, in the backend's
 * account, or in the app's stored preferences.
 */
package org.zalvobex.app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.zalvobex.app.data.local.AuthSession

@RunWith(AndroidJUnit4::class)
class SettingsTest : AppTest() {
    private fun openSettings(email: String = "anna@example.org") {
        signedIn(email)
        launch()
        click("Altro")
        click("Impostazioni")
        waitFor("Modalità di visualizzazione")
    }

    /**
     * Switches are found by content description, and the first match is clicked once one is
     * present.
     */
    private fun toggle(label: String) {
        eventually { compose.onAllNodesWithContentDescription(label).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithContentDescription(label)[0].performClick()
    }

    /**
     * A getter, so it is read afresh from the backend state on every access and sees changes made
     * during the test.
     */
    private val anna get() = backend.state.accounts.first { it.idAccount == 1 }

    @Test
    fun displayModeChangesHome() {
        openSettings()
        click("Desktop")
        back()
        back()
        waitFor("Prossimi appuntamenti") // the icon grid, with no bottom bar
        assertFalse(hasTextNow("Cerca eventi") || hasTextNow("Home"))
    }

    @Test
    fun lichessNameIsSavedAndUsedByThePerformanceTab() {
        openSettings("marco@example.org")
        type("Nome utente", "knightrider")
        click("Salva")
        eventually { backend.state.accounts.first { it.idAccount == 2 }.lichessUsername == "knightrider" }
        back()
        click("Rendimento")
        click("Online")
        waitFor("vs anna_l")
    }

    @Test
    fun notificationsReceiptsAndPhoto() {
        openSettings()
        toggle("Notifiche")
        // The first toggle turns notifications off. The second turns them back on, which registers
        // the device token with the account and stores it as the last registered one.
        eventually { runBlocking { !app.clubPreferences.notificationsEnabled.first() } }
        toggle("Notifiche")
        eventually { anna.pushTokens == listOf("stand-in-device-token") }
        eventually { runBlocking { app.clubPreferences.lastRegisteredFcmToken.first() } == "stand-in-device-token" }
        toggle("Nascondi conferme di lettura")
        eventually { anna.hideReceipts }
        click("La mia foto")
        click("Fotocamera")
        scenario!!.onActivity { activity ->
            val request = shadowOf(activity).nextStartedActivityForResult
            val picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("data", picture))
        }
        eventually { anna.photo != null }
        assertEquals(0xFF.toByte() to 0xD8.toByte(), anna.photo!![0] to anna.photo!![1]) // a JPEG
        waitFor("Benvenuto") // the photo step goes on to login
        back()
        click("Rimuovi foto")
        eventually { anna.photo == null }
    }

    @Test
    fun changeClubOpensTheDirectory() {
        openSettings()
        click("Cambia circolo")
        click("Società Scacchistica L'Alfiere")
        waitFor("L'Alfiere")
    }

    @Test
    fun theNextPersonSeesNoneOfThePreviousBadges() {
        signedIn(displayMode = "desktop")
        launch()
        waitFor("3") // Anna's registrations, and an unread message
        assertShown("1")
        click("Impostazioni")
        click("Esci")
        click("Accedi con Google")
        click("Sì")
        waitFor("Circolo Scacchi La Torre") // the directory has loaded
        type("Codice del circolo", "TORRE")
        click("Usa codice")
        waitFor("Prossimi appuntamenti")
        // Gives late updates a second to appear before the screen's texts are read.
        pass(1_000)
        val texts = screenTexts()
        // No count may carry over from the previous person: no 3, no 1, and no text matching
        // digits g, space, digits h, such as 2g 5h.
        assertFalse(texts.toString(), "3" in texts || "1" in texts || texts.any { Regex("""\d+g \d+h""") in it })
    }

    @Test
    fun logoutAndResetLeaveNothingStored() {
        openSettings()
        click("Esci")
        waitFor("Benvenuto")
        eventually { AuthSession.accessToken == null }
        assertNull(runBlocking { app.clubPreferences.selectedClubCode.first() })
        scenario!!.close()
        openSettings()
        click("Ripristina")
        // Ripristina now appears twice, as the settings button and the dialog's confirm; the
        // second is scrolled into view and clicked.
        compose.onAllNodesWithText("Ripristina")[1].performScrollTo().performClick()
        waitFor("Benvenuto")
        assertNull(runBlocking { app.authPreferences.accessToken.first() })
    }

    @Test
    fun deleteAccountAndItsFailure() {
        openSettings("marco@example.org")
        click("Elimina account")
        // Deletion fails for the first account used here and succeeds for the default one, which
        // then leaves the backend's accounts.
        click("Elimina")
        waitFor("Eliminazione non riuscita.")
        scenario!!.close()
        openSettings()
        click("Elimina account")
        click("Elimina")
        waitFor("Benvenuto")
        assertFalse(backend.state.accounts.any { it.email == "anna@example.org" })
    }
}
