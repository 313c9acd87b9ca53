/*
 * Tests the club menu and the other menus through the UI against the stub backend. Most tests sign
 * in the default account in desktop mode, where the club is a home icon. External links are
 * checked with the activities Robolectric records as started. Several tests then switch to the
 * ALFIERE club, whose stub data gives the empty states, and one test drives ClubViewModel
 * directly.
 */
package org.zalvobex.app

import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.zalvobex.app.ui.club.ClubViewModel

@RunWith(AndroidJUnit4::class)
class ClubTest : AppTest() {
    /**
     * Desktop mode is needed because Circolo is reached as a home icon.
     */
    private fun openClub() {
        signedIn(displayMode = "desktop")
        launch()
        click("Circolo")
    }

    /**
     * Waiting for Statuto after going back makes sure the club menu is showing again before the
     * next entry is clicked.
     */
    private fun page(entry: String, shows: String) {
        click(entry)
        waitFor(shows, substring = true)
        back()
        waitFor("Statuto")
    }

    @Test
    fun clubMenuOpensEachPage() {
        openClub()
        page("Notizie", "Campionato sociale: iscrizioni aperte")
        // The news page lists only the current club's news, not another club's.
        assertFalse(hasTextNow("L'Alfiere al campionato regionale"))
        page("Contatti", "+39 011 555 0101")
        page("Dove siamo", "Via Roma 12")
        page("Prossimi appuntamenti", "Open di Primavera")
        // The calendar opens on the current year.
        page("Calendario", java.time.Year.now().toString())
        page("Video", "Lezione: il finale di torre")
        page("Classifica", "Moro, Enrico")
        page("Direttivo", "Presidente")
        click("Statuto")
        waitFor("Apri esternamente")
    }

    @Test
    fun contactsLocationAndTheirEmptyStates() {
        openClub()
        click("Contatti")
        waitFor("info@latorre.example")
        click("Chiama")
        // The started intent is recorded rather than run, so its data can be read afterwards.
        eventually { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals("tel:+39 011 555 0101", shadowOf(app).nextStartedActivity.dataString)
        shadowOf(app).checkActivities(true) // no app on the device opens the link: the tap does nothing
        click("Facebook")
        assertShown("info@latorre.example")
        // Activity checking is turned off again so later starts are only recorded.
        shadowOf(app).checkActivities(false)
        scenario!!.close()
        signedIn(displayMode = "desktop")
        // The club is changed after signedIn because signedIn stores the club the backend answers.
        kotlinx.coroutines.runBlocking { app.clubPreferences.setSelectedClub("ALFIERE") }
        launch()
        click("Circolo")
        click("Contatti")
        waitFor("Nessun contatto disponibile.")
        back()
        click("Dove siamo")
        waitFor("Indirizzo non disponibile.")
        back()
        click("Statuto")
        waitFor("Statuto non disponibile.")
    }

    @Test
    fun anotherClubStartsWithoutThePreviousClubsCoordinates() {
        // The view model is built directly on the app's repository, with no screen.
        val vm = ClubViewModel(app.repository)
        vm.loadCoordinates("TORRE")
        eventually { vm.coordinates.value != null }
        vm.loadCoordinates("ALFIERE")
        // Loading another club clears the coordinates straight away, before its answer arrives.
        assertNull(vm.coordinates.value)
    }

    @Test
    fun mapLinkAndAnEmptyShop() {
        openClub()
        click("Dove siamo")
        // Until the directory answers, the button searches the address; once it has, the club's coordinates.
        eventually {
            // The button is tapped again on each try until the started intent carries the club's
            // coordinates.
            click("Apri nelle mappe")
            shadowOf(app).nextStartedActivity?.dataString?.contains("45.070300,7.686900") == true
        }
        scenario!!.close()
        // The default classic mode reaches the shop through the Altro menu.
        signedIn()
        kotlinx.coroutines.runBlocking { app.clubPreferences.setSelectedClub("ALFIERE") }
        launch()
        click("Altro")
        click("Negozio")
        waitFor("Nessun prodotto disponibile.")
    }

    @Test
    fun boardMemberIsMessagedAndShopListsProducts() {
        openClub()
        click("Direttivo")
        waitFor("2025")
        click("Marco Bianchi")
        waitFor("Ciao Anna, giochi giovedì?")
        back()
        back()
        // The three back presses leave the conversation and the pages opened before it, so Negozio
        // can be clicked next.
        back()
        click("Negozio")
        waitFor("Scacchiera in legno")
        assertShown("35,00 €")
    }

    @Test
    fun videosByFolderAndSearchAndTheChannelChoiceIsKept() {
        openClub()
        click("Video")
        waitFor("3 video")
        // Eventi is one of the folder chips, and it narrows the count to one.
        click("Eventi")
        waitFor("1 video")
        // The folder goes back to all before the search, so the search covers every folder.
        click("Tutti")
        type("Cerca video", "attacco")
        waitFor("Lezione: l'attacco al re")
        waitFor("1 video")
        assertFalse(hasTextNow("Le aperture in 5 minuti"))
        scenario!!.close()
        signedIn(displayMode = "desktop")
        launch()
        click("Impostazioni")
        click("Canali video")
        click("Scacchi in pillole")
        // The channel choice is saved on the backend's account, not only on the device.
        eventually { backend.state.accounts.first { it.idAccount == 1 }.videoChannels == listOf(1, 2) }
        back()
        back()
        click("Video")
        // The added channel brings the count from 3 to 4 on the next visit.
        waitFor("4 video")
    }

    @Test
    fun moreOpensEachLink() {
        signedIn()
        launch()
        // The expected text is matched as a substring, so for Video any count text that contains
        // "video" is enough.
        for ((entry, shows) in listOf(
            "Calendario" to java.time.Year.now().toString(), "Classifica" to "Nazionale", "Rendimento" to "Elo", "Le mie partite" to "Aggiungi partita",
            "Circolo" to "Statuto", "Negozio" to "Scacchiera in legno", "Video" to "video", "Impostazioni" to "Icone",
        )) {
            click("Altro")
            click(entry)
            waitFor(shows, substring = true)
            back()
        }
    }

    @Test
    fun rankingsNationalAbsoluteAndClubWithCadences() {
        signedIn()
        launch()
        click("Altro")
        click("Classifica")
        waitFor("Moro, Enrico")
        assertFalse(hasTextNow("Verdi, Luca")) // no FIDE id: not in the national ranking
        click("Assoluta")
        waitFor("Verdi, Luca")
        // The Rapid cadence changes the absolute ranking's content.
        click("Rapid")
        waitFor("Rossi, Anna")
        assertFalse(hasTextNow("Moro, Enrico"))
    }
}
