/*
 * Tests the home screen in both display modes against the stub backend. The classic list of events
 * is searched, shows registration marks and opens an event's detail or its announcement. The
 * desktop grid shows badges, hides icons by role or by platform mode, and keeps an order changed
 * by dragging or from settings. Persistence is checked in the club preferences and by relaunching.
 */
package org.zalvobex.app

import android.content.Intent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class HomeTest : AppTest() {
    @Test
    fun classicHomeListsSearchesAndOpensEvents() {
        signedIn()
        launch()
        waitFor("Open di Primavera")
        // Exactly two listed events carry the registered mark.
        assertEquals(2, compose.onAllNodesWithContentDescription("Iscritto").fetchSemanticsNodes().size)
        waitFor("Cena sociale")
        // Events of another club are left out of the list.
        assertFalse(hasTextNow("Rapid dell'Alfiere"))
        type("Cerca eventi", "cena")
        // The search hides events whose text does not match.
        eventually { !hasTextNow("Open di Primavera") }
        click("Cena sociale")
        // An event with no announcement only shows a toast.
        eventually(5_000) { ShadowToast.getTextOfLatestToast() == "Nessun bando disponibile." }
        // Clearing the search brings the full list back.
        type("Cerca eventi", "")
        click("Assemblea dei soci")
        eventually { shadowOf(app).peekNextStartedActivity() != null }
        val bando = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, bando.action)
        // The announcement opens as a view intent on the backend's file URL.
        assertEquals("${backend.baseUrl}files/assemblea.pdf", bando.dataString)
        click("Open di Primavera")
        // An event with registrations opens its detail with the number of entries.
        waitFor("1 / 40 iscritti")
    }

    @Test
    fun desktopShowsBadgesAndTheIconsThePlayerMayUse() {
        signedIn(displayMode = "desktop")
        launch()
        waitFor("Impostazioni")
        waitFor("3") // registrations: the Semilampo, the Open and the Torneo sociale
        assertShown("1") // unread messages
        assertShown("Negozio")
        // The tournament manager icon is absent for a player who organizes nothing.
        assertFalse(hasTextNow("Gestione tornei"))
        click("Prossimi appuntamenti")
        click("Semilampo del giovedì")
        scenario!!.close()
        // Marco organizes a tournament in progress: the manager icon is there for him.
        signedIn("marco@example.org", displayMode = "desktop")
        launch()
        waitFor("Gestione tornei")
        click("Impostazioni")
        waitFor("Impostazioni")
    }

    @Test
    fun platformModeHidesTheClubIcons() {
        signedIn(displayMode = "desktop")
        // The platform marker as the club hides the club-only icons.
        runBlocking { app.clubPreferences.setSelectedClub("__platform__") }
        launch()
        waitFor("Impostazioni")
        assertFalse(hasTextNow("Circolo") || hasTextNow("Negozio"))
    }

    @Test
    fun dragReordersAndTheOrderIsKept() {
        signedIn(displayMode = "desktop")
        launch()
        waitFor("Prossimi appuntamenti")
        val events = compose.onNodeWithText("Prossimi appuntamenti")
        // The width of one icon is the unit that each move is measured in.
        val width = events.fetchSemanticsNode().boundsInRoot.width
        // The long press is timed on the main looper's clock, so time passes between the gestures' parts.
        events.performTouchInput { down(center) }
        // A second held down passes the long-press timeout, so the drag starts.
        pass(1_000)
        events.performTouchInput { moveBy(Offset(width * 0.6f, 0f)) }
        pass(100)
        // Two moves of 0.6 widths add up to 1.2 cells, which rounds to a drop one cell to the
        // right.
        events.performTouchInput { moveBy(Offset(width * 0.6f, 0f)) }
        pass(100)
        events.performTouchInput { up() }
        // The stored order now has Calendario first and Prossimi appuntamenti second.
        eventually(5_000) { runBlocking { app.clubPreferences.desktopIconOrder.first() }.take(2) == listOf("calendar", "events") }
        scenario!!.close()
        // A new launch reads the stored order, so Calendario is drawn to the left.
        launch()
        waitFor("Prossimi appuntamenti")
        val calendar = compose.onNodeWithText("Calendario").fetchSemanticsNode().boundsInRoot
        assertTrue(calendar.left < compose.onNodeWithText("Prossimi appuntamenti").fetchSemanticsNode().boundsInRoot.left)
    }

    @Test
    fun iconHiddenInSettingsLeavesTheGrid() {
        signedIn(displayMode = "desktop")
        launch()
        waitFor("Video")
        click("Impostazioni")
        click("Icone")
        // Tapping the icon's entry in settings hides Video.
        compose.onAllNodesWithContentDescription("Video")[0].performClick()
        eventually { runBlocking { app.clubPreferences.desktopHiddenIcons.first() } == setOf("video") }
        // The move-up control puts Calendario before Prossimi appuntamenti in the stored order.
        compose.onAllNodesWithContentDescription("▲ Calendario")[0].performClick()
        eventually { runBlocking { app.clubPreferences.desktopIconOrder.first() }.take(2) == listOf("calendar", "events") }
        back()
        back()
        waitFor("La Torre") // the top bar: home again
        assertFalse(screenTexts().toString(), hasTextNow("Video"))
    }
}
