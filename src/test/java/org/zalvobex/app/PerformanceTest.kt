/*
 * Tests the performance screen. It covers rating changes per game type and period, and the online
 * tab that merges games from Lichess and Chess.com with its search and opening groups. It also
 * steps through both game viewers and checks how a missing account or a failing request is
 * reported. The last test calls ChessComRepository directly instead of going through the UI.
 */
package org.zalvobex.app

import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.zalvobex.app.data.repository.ChessComRepository
import org.zalvobex.app.data.repository.ChessComResult

@RunWith(AndroidJUnit4::class)
class PerformanceTest : AppTest() {
    private fun openPerformance(email: String = "anna@example.org") {
        signedIn(email, displayMode = "desktop")
        launch()
        click("Rendimento")
    }

    private fun tap(description: String) {
        eventually { compose.onAllNodesWithContentDescription(description).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithContentDescription(description)[0].performClick()
    }

    /**
     * Top edge of the single node with this text; a smaller value means higher on screen.
     */
    private fun top(text: String) = compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    @Test
    fun ratingsPerTypeAndPeriod() {
        openPerformance()
        waitFor("1850")
        assertShown("▲ 30")
        click("Rapid")
        waitFor("▲ 20")
        click("Tutto")
        waitFor("▲ 50")
        click("Standard")
        waitFor("▲ 90")
    }

    @Test
    fun onlineGamesMergedNewestFirstSearchedAndGroupedByOpening() {
        openPerformance()
        click("Online")
        waitFor("vs gambitto")
        // The expected list runs newest first. Sorting the top edges leaves the list unchanged
        // only if the games appear top to bottom in that order.
        val order = listOf("vs pawnstorm", "vs ospite99", "vs knightrider", "vs chess960fan", "vs gambitto").map(::top)
        assertEquals(order.sorted(), order)
        type("Cerca partite", "knight")
        eventually { !hasTextNow("vs pawnstorm") }
        type("Cerca partite", "")
        click("Aperture")
        waitFor("Scandinavian Defense")
        click("Italian Game")
        waitFor("Apertura: Italian Game")
        assertTrue(hasTextNow("vs pawnstorm") && hasTextNow("vs gambitto") && !hasTextNow("vs ospite99"))
    }

    @Test
    fun bothViewersStepAndFlipAndAVariantLinksOut() {
        openPerformance()
        click("Online")
        click("vs pawnstorm")
        waitFor("8 / 8")
        tap("Indietro")
        waitFor("7 / 8")
        tap("Ruota scacchiera")
        back()
        click("vs ospite99")
        waitFor("6 / 6")
        tap("Inizio")
        waitFor("0 / 6")
        back()
        click("vs chess960fan")
        // This game is in a variant the viewer rejects, so it offers a link out instead of a
        // board.
        waitFor("Variante non supportata.")
        assertShown("Apri su Lichess")
    }

    @Test
    fun noLinkedAccountPointsToSettingsAndOneFailingSourceLeavesTheOther() {
        openPerformance("marco@example.org")
        click("Online")
        waitFor("Collega Lichess o Chess.com nelle impostazioni.")
        scenario!!.close()
        // Account 1 gets a Chess.com name the backend cannot find. The test then expects pawnstorm
        // still listed from the other source and ospite99 gone with the failing one.
        backend.state.accounts.first { it.idAccount == 1 }.chessComUsername = "sconosciuto"
        openPerformance()
        click("Online")
        waitFor("vs pawnstorm")
        assertFalse(hasTextNow("vs ospite99"))
    }

    @Test
    fun aFailedAccountsRequestIsAnErrorNotAnEmptyList() {
        signedIn(displayMode = "desktop")
        runBlocking { app.clubPreferences.setIdentified(3, "Verdi Luca") } // not Anna's player: the backend refuses
        launch()
        click("Rendimento")
        click("Online")
        // The backend's refusal text is shown as received, not replaced by the no-account hint.
        waitFor("not your data")
        assertFalse(hasTextNow("Collega Lichess o Chess.com nelle impostazioni."))
    }

    @Test
    fun chessComGamesFromThePlayersSide() {
        // fetchGames returns a Result, and getOrThrow fails the test on any failure. The lookup of
        // nobody below must fail rather than give an empty list.
        val games = runBlocking { ChessComRepository().fetchGames("AnnaChess") }.getOrThrow()
        // Newest first, with the result, rating and opponent taken from AnnaChess's side of each
        // game.
        assertEquals(listOf("111", "110"), games.map { it.id })
        assertEquals(listOf(ChessComResult.WIN, ChessComResult.DRAW), games.map { it.result })
        assertEquals(listOf(1720, 1710), games.map { it.myRating })
        assertEquals(listOf("Scandinavian Defense", "Italian Game"), games.map { it.openingName })
        assertEquals("gambitto", games[1].opponentName)
        assertTrue(runBlocking { ChessComRepository().fetchGames("nobody") }.isFailure)
    }
}
