/*
 * Plain JVM tests of ChessPositions' PGN and move parsing, and of two chesslib helpers. Positions
 * are compared only by the placement field of their FEN. This leaves side to move, castling rights
 * and move counters out of the assertions.
 */
package org.zalvobex.app

import com.github.telsatia.chesslib.Board
import com.github.telsatia.chesslib.unicode.UnicodePrinter
import com.github.telsatia.chesslib.util.LargeFile
import org.junit.Assert.assertEquals
import org.junit.Test
import org.zalvobex.app.ui.chessboard.ChessPositions
import java.io.ByteArrayOutputStream
import java.io.PrintStream

class ChessRulesTest {
    /**
     * The piece placement is the FEN text before its first space.
     */
    private fun placement(fen: String) = fen.substringBefore(' ')

    @Test
    fun castlingEnPassantAndPromotion() {
        val castled = ChessPositions.fromPgn("1. e4 e5 2. Nf3 Nc6 3. Bc4 Bc5 4. O-O Nf6")
        assertEquals("r1bqk2r/pppp1ppp/2n2n2/2b1p3/2B1P3/5N2/PPPP1PPP/RNBQ1RK1", placement(castled.last()))
        val enPassant = ChessPositions.fromMoves("e4 a6 e5 d5 exd6")
        assertEquals("rnbqkbnr/1pp1pppp/p2P4/8/8/8/PPPP1PPP/RNBQKBNR", placement(enPassant.last()))
        val promoted = ChessPositions.fromMoves("b4 a5 bxa5 Nc6 a6 Rb8 axb7 g6 bxc8=Q")
        assertEquals("1rQqkbnr", placement(promoted.last()).substringBefore('/'))
    }

    @Test
    fun positionsStartFromTheInitialOneAndStopAtAnIllegalMove() {
        // Headers, brace comments, the variation in parentheses and the result are all skipped.
        // Parsing stops at the first illegal move.
        val positions = ChessPositions.fromPgn("[White \"A\"]\n1. e4 {apertura} e5 (1... c5) 2. Ke3 Nf6 1-0")
        assertEquals(ChessPositions.START_FEN, positions.first())
        assertEquals(3, positions.size) // start, e4, e5: Ke3 is illegal
        // Only the result token is dropped. The illegal moves are kept in the display text.
        assertEquals("1. e4 e5 2. Ke3 Nf6", ChessPositions.formatPgnForDisplay("1. e4 e5 2. Ke3 Nf6 1-0"))
        // Passing the positions' size, 3, gives two moves, one fewer than the positions, because
        // the start position has no move.
        assertEquals(listOf("e4", "e5"), ChessPositions.sanMovesForDisplay("1. e4 e5 2. Ke3 Nf6", positions.size))
    }

    @Test
    fun unicodePrinterPrintsTheBoardRankByRank() {
        val out = ByteArrayOutputStream()
        UnicodePrinter(PrintStream(out, true, "UTF-8")).print(Board())
        val lines = out.toString("UTF-8").lines()
        // The white pieces are printed first, so the first line is rank 1 and the seventh line
        // holds the black pawns of rank 7.
        assertEquals("♖♘♗♕♔♗♘♖", lines[0])
        assertEquals("♟♟♟♟♟♟♟♟", lines[6])
    }

    @Test
    fun largeFileReadsLineByLine() {
        // use closes the file after all its lines are read. The trailing newline adds no empty
        // line.
        val lines = LargeFile("1. e4 e5\n2. Nf3\n".byteInputStream()).use { file -> file.toList() }
        assertEquals(listOf("1. e4 e5", "2. Nf3"), lines)
    }
}
