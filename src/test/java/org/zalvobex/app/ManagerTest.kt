/*
 * Drives the tournament manager end to end on the desktop layout: a five-entrant tournament is
 * paired, published, scored and corrected over two rounds, then its standings and prize list are
 * checked. Each step acts through the UI and is confirmed either on screen or in the backend's
 * state, so the expected pairings and ids depend on the data the backend starts with.
 */
package org.zalvobex.app

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.zalvobex.stub.standings

@RunWith(AndroidJUnit4::class)
class ManagerTest : AppTest() {
    /**
     * Opens a pairing by a prefix of its label, picks a result, then waits for the row to show
     * board and result joined by two spaces, the way the list renders a scored pairing.
     */
    private fun result(board: String, result: String) {
        click(board, substring = true)
        click(result)
        waitFor("$board  $result", substring = true)
    }

    @Test
    fun roundsResultsStandingsAndPrizes() {
        signedIn("marco@example.org", displayMode = "desktop")
        launch()
        click("Gestione tornei")
        waitFor("Semilampo del giovedì")
        assertFalse(hasTextNow("Blitz della Torre")) // not in progress
        click("Torneo sociale")
        waitFor("Iscritti: 5")
        click("Turno 1")
        waitFor("1. Moro, Enrico - Rossi, Anna", substring = true)
        // Five entrants leave one unpaired, and the bye row already carries 1-0 before any result
        // is entered.
        assertShown("3. Gallo, Sara - BYE  1-0")
        click("Pubblica")
        eventually { backend.state.rounds.last().status == "Published" }
        result("1. Moro, Enrico - Rossi, Anna", "1-0")
        result("2. Neri, Giulia - Verdi, Luca", "½-½")
        // A result entered by mistake is cancelled.
        click("2. Neri, Giulia - Verdi, Luca", substring = true)
        click("Annulla risultato")
        eventually { backend.state.rounds.last().pairings[1].result == null }
        // Once the screen has reloaded, the next round is offered but can't be generated while a result is missing.
        waitFor("Turno 2")
        // The next round is listed but disabled; entering the cancelled result again is what makes
        // it usable below.
        compose.onNodeWithText("Turno 2").assertIsNotEnabled()
        result("2. Neri, Giulia - Verdi, Luca", "0-1")
        click("Classifica")
        waitFor("1. Moro, Enrico  1.0", substring = true)
        // The order is computed by standings() on tournament 18 of the backend state, as entrant
        // ids, not read from the Classifica screen.
        assertEquals(listOf(6, 3, 5, 1, 4), backend.state.standings(backend.state.tournament(18)).map { it.entrantId })
        click("Turno 2")
        click("Accoppiam.")
        click("Pubblica")
        eventually { backend.state.rounds.last().status == "Published" }
        // Round 2: the leaders meet, nobody meets again, and Giulia, last without a bye, has it.
        waitFor("1. Verdi, Luca - Moro, Enrico", substring = true)
        assertShown("3. Neri, Giulia - BYE  1-0")
        result("1. Verdi, Luca - Moro, Enrico", "0-1")
        result("2. Gallo, Sara - Rossi, Anna", "½-½")
        click("Classifica")
        assertFalse(compose.onAllNodesWithText("Turno 3").fetchSemanticsNodes().isNotEmpty()) // the last round was played
        click("Premiazione")
        waitFor("1. FM Moro, Enrico (2150)  € 250")
        assertShown("Fasce Elo")
    }
}
