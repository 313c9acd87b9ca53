/*
 * Covers the personal game archive on the desktop layout. A game is entered by pasting PGN or by
 * moving pieces, then a saved game is stepped through, flipped, edited and deleted. Board squares
 * and icon buttons are found by content description, and each save is confirmed in the backend's
 * list of games.
 */
package org.zalvobex.app

import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class MyGamesTest : AppTest() {
    private fun openMyGames() {
        signedIn(displayMode = "desktop")
        launch()
        click("Le mie partite")
    }

    /**
     * Squares and icon buttons carry no text, so the first node with this content description is
     * clicked once one exists.
     */
    private fun tap(description: String) {
        eventually { compose.onAllNodesWithContentDescription(description).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithContentDescription(description)[0].performClick()
    }

    /**
     * Top edge of the first node described as K, used to tell on which side of the board the king
     * is drawn.
     */
    private fun kingTop() = compose.onAllNodesWithContentDescription("K")[0].fetchSemanticsNode().boundsInRoot.top

    @Test
    fun pastedPgnIsCheckedThenSavedAndListed() {
        openMyGames()
        click("Aggiungi partita")
        type("Incolla qui il PGN", "1. e4 e4")
        waitFor("PGN non valido")
        type("Avversario", "Verdi, Luca")
        click("Salva")
        // Saving while the PGN is invalid stores nothing: the list still holds only the one game
        // it started with.
        assertEquals(1, backend.state.games.size)
        type("Incolla qui il PGN", "[Event \"Sociale\"]\n1. d4 d5 {una nota} 2. c4 e6 1/2-1/2")
        waitFor("PGN valido · 4 mosse")
        click("Salva")
        waitFor("vs Verdi, Luca")
        assertTrue(backend.state.games.last().game.pgn.contains("2. c4 e6"))
    }

    @Test
    fun composedByMovingPiecesWithAPromotion() {
        openMyGames()
        click("Aggiungi partita")
        click("Muovi i pezzi")
        // Each move is an origin and a target square, tapped in turn. After these eight moves a
        // white pawn stands on b7, so b7 to c8 is a capturing promotion that asks for a piece.
        listOf("b2b4", "a7a5", "b4a5", "b8c6", "a5a6", "a8b8", "a6b7", "g7g6").forEach { tap(it.take(2)); tap(it.drop(2)) }
        tap("b7")
        tap("c8")
        click("Donna")
        waitFor("5. bxc8=Q", substring = true)
        click("Annulla mossa")
        eventually { !hasTextNow("bxc8=Q") }
        tap("b7")
        tap("c8")
        click("Cavallo")
        type("Avversario", "Neri, Giulia")
        click("Salva")
        waitFor("vs Neri, Giulia")
        assertTrue(backend.state.games.last().game.pgn.endsWith("4. axb7 g6 5. bxc8=N *"))
    }

    @Test
    fun viewStepFlipEditAndDelete() {
        openMyGames()
        click("vs Bianchi, Marco")
        waitFor("6 / 6")
        tap("Indietro")
        waitFor("5 / 6")
        tap("Inizio")
        waitFor("0 / 6")
        val bottom = kingTop()
        tap("Ruota scacchiera")
        // Flipping draws the king higher on screen, so its top edge must become smaller than
        // before.
        eventually { kingTop() < bottom }
        click("Modifica")
        type("Avversario", "Bianchi, M.")
        click("Salva")
        eventually { backend.state.games.single().game.opponentName == "Bianchi, M." }
        waitFor("Modifica") // saving went back to the viewer
        back()
        waitFor("vs Bianchi, M.")
        click("vs Bianchi, M.")
        compose.onAllNodesWithText("Elimina")[0].performClick()
        waitFor("Eliminare la partita contro Bianchi, M.?")
        // With the dialog open, two nodes read Elimina; the last one is the dialog's confirm
        // button.
        compose.onAllNodesWithText("Elimina").fetchSemanticsNodes().size.let { compose.onAllNodesWithText("Elimina")[it - 1].performClick() }
        eventually { backend.state.games.isEmpty() }
        waitFor("Nessuna partita salvata.")
        assertFalse(hasTextNow("vs Bianchi, M."))
    }
}
