/*
 * Checks the news feed and the calendar. News from every club is listed, filtered by a search and
 * opened with its comments, and calendar days lead to events whose bando is shown, missing or
 * unreadable. The calendar tests count days from today, so the month they land in depends on the
 * run date, and openDay navigates to that month first.
 */
package org.zalvobex.app

import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate
import java.time.YearMonth

@RunWith(AndroidJUnit4::class)
class NewsCalendarTest : AppTest() {
    @Test
    fun newsOfEveryClubSearchedAndAnArticleWithComments() {
        signedIn()
        launch()
        click("Notizie")
        waitFor("L'Alfiere al campionato regionale")
        assertShown("Nuove scacchiere per il circolo")
        type("Cerca notizie", "scacchiere")
        eventually { !hasTextNow("L'Alfiere al campionato regionale") }
        type("Cerca notizie", "")
        click("Campionato sociale: iscrizioni aperte")
        waitFor("Dal primo del mese si gioca il campionato sociale, sette turni il martedì sera.")
        assertShown("Ci sarò!")
        assertShown("Bianchi, Marco")
    }

    /** Opens the calendar on the day [daysAhead] from today. */
    private fun openDay(daysAhead: Long) {
        val day = LocalDate.now().plusDays(daysAhead)
        signedIn(displayMode = "desktop")
        launch()
        click("Calendario")
        // Clicks the next-month arrow once per unit of YearMonth.compareTo. For a day in the
        // current month that is zero clicks; within one year it is the number of months ahead.
        repeat(YearMonth.from(day).compareTo(YearMonth.now())) {
            eventually { compose.onAllNodesWithContentDescription("Mese successivo").fetchSemanticsNodes().isNotEmpty() }
            compose.onAllNodesWithContentDescription("Mese successivo")[0].performClick()
        }
        // Clicks the first node whose text is the day of the month, for example 7 for the seventh.
        eventually { compose.onAllNodesWithText(day.dayOfMonth.toString()).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithText(day.dayOfMonth.toString())[0].performClick()
    }

    @Test
    fun dayEventOpensItsBandoInTheViewer() {
        openDay(5)
        click("Assemblea dei soci")
        // The viewer downloads the PDF; Robolectric cannot render pages, so it offers to open it elsewhere.
        waitFor("Apri esternamente")
        assertFalse(hasTextNow("Impossibile aprire il bando."))
    }

    @Test
    fun eventWithoutBandoSaysSoAndAMissingFileIsAnError() {
        openDay(9)
        click("Cena sociale")
        // An event without a bando shows a toast instead of opening the viewer.
        eventually { ShadowToast.getTextOfLatestToast() == "Nessun bando disponibile." }
        back()
        // Closed so that openDay can sign in and launch again for a different day.
        scenario!!.close()
        openDay(6)
        click("Simultanea con il maestro")
        waitFor("Impossibile aprire il bando.")
    }

    @Test
    fun monthNavigationShowsThatMonthsEvents() {
        openDay(40) // the Torneo sociale estivo, always in a later month
        waitFor("Torneo sociale estivo")
        assertShown("•")
    }
}
