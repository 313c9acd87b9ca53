package org.zalvobex.app.ui.chessboard

import com.github.telsatia.chesslib.Board

/** Positions (FEN) of a game, the start position first and one per ply, and its moves for display. */
object ChessPositions {
    const val START_FEN = "rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1"

    /**
     * Result tokens, "½-½" included, are dropped from the moves.
     */
    private val RESULTS = setOf("1-0", "0-1", "1/2-1/2", "½-½", "*")

    /** The SAN moves of a PGN's movetext: headers, comments, variations, NAGs, numbers and result left out. */
    fun sanTokens(text: String): List<String> {
        // Only lines whose first non-blank character is '[' are dropped as headers.
        val body = text.lines().filterNot { it.trimStart().startsWith("[") }.joinToString(" ")
        // Brace comments go first, so a ';' inside braces starts no line comment.
        var clean = body.replace(Regex("\\{[^}]*\\}"), " ").replace(Regex(";[^\\n]*"), " ")
        while (clean.contains('(')) clean = clean.replace(Regex("\\([^()]*\\)"), " ")
        // Move numbers are cut from the token's front: "12.Nf3" becomes "Nf3", and "12..." becomes
        // "" and is dropped.
        return clean.split(Regex("\\s+"))
            .map { it.replace(Regex("^\\d+\\.+"), "") }
            .filter { it.isNotEmpty() && !it.startsWith("$") && it !in RESULTS }
    }

    /** Plays [moves] from the start; an illegal move ends the list at the position before it. */
    private fun positions(moves: List<String>): List<String> {
        val board = Board()
        val fens = mutableListOf(board.fen)
        for (move in moves) {
            // doMove false means an illegal or unreadable move. The moves after it are ignored.
            if (!board.doMove(move)) break
            fens.add(board.fen)
        }
        return fens
    }

    fun fromPgn(pgn: String): List<String> = positions(sanTokens(pgn))

    /** Moves as Lichess gives them: SAN separated by spaces. */
    fun fromMoves(moves: String?): List<String> = positions(sanTokens(moves.orEmpty()))

    /** "1. e4 e5 2. Nf3 …", the movetext numbered again. */
    fun formatPgnForDisplay(pgn: String): String = number(sanTokens(pgn))

    fun formatLichessMovesForDisplay(moves: String?): String = number(sanTokens(moves.orEmpty()))

    /** The first positionCount - 1 moves of a display text: one per position after the start. */
    fun sanMovesForDisplay(text: String, positionCount: Int): List<String> =
        sanTokens(text).take((positionCount - 1).coerceAtLeast(0))

    /**
     * Pairs are White then Black, and an odd count leaves a lone last move: e4 e5 Nf3 gives "1. e4
     * e5 2. Nf3".
     */
    private fun number(moves: List<String>): String =
        moves.chunked(2).mapIndexed { i, pair -> "${i + 1}. ${pair.joinToString(" ")}" }.joinToString(" ")
}
