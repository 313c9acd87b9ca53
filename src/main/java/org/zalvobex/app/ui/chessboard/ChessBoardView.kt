/*
 * Draws a chess position from the placement field of a FEN string as an 8×8 grid of coloured
 * squares with piece images. fenRanks expands each digit into that many dots, so every rank string
 * has exactly one character per square. ChessBoardView reverses both the order of the ranks and
 * each rank's characters when flipped, and computes square names that match, so taps and the
 * selection always refer to the real square.
 */
package org.zalvobex.app.ui.chessboard

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import org.zalvobex.app.R

/**
 * Standard light and dark square colours. SELECTED replaces either one on the selected square.
 */
private val LIGHT = Color(0xFFEEDDB5)
private val DARK = Color(0xFFB58863)
private val SELECTED = Color(0xFF7FB3D5)

/**
 * Uppercase letters are White's pieces and lowercase are Black's. A '.' or any other character has
 * no entry, so its square stays empty.
 */
private val PIECES = mapOf(
    'K' to R.drawable.piece_wk, 'Q' to R.drawable.piece_wq, 'R' to R.drawable.piece_wr,
    'B' to R.drawable.piece_wb, 'N' to R.drawable.piece_wn, 'P' to R.drawable.piece_wp,
    'k' to R.drawable.piece_bk, 'q' to R.drawable.piece_bq, 'r' to R.drawable.piece_br,
    'b' to R.drawable.piece_bb, 'n' to R.drawable.piece_bn, 'p' to R.drawable.piece_bp,
)

/** The 8 ranks of a FEN's placement, rank 8 first, each as 8 characters with '.' for an empty square. */
internal fun fenRanks(fen: String): List<String> =
    fen.substringBefore(' ').split('/').map { rank ->
        rank.map { c -> if (c.isDigit()) ".".repeat(c - '0') else c.toString() }.joinToString("")
    }

/**
 * The position of [fen], White at the bottom unless [flipped]. With [onSquareClick] each square (named
 * "e4") can be tapped; [selected] is framed.
 */
@Composable
fun ChessBoardView(
    fen: String,
    flipped: Boolean,
    modifier: Modifier = Modifier,
    selected: String? = null,
    onSquareClick: ((String) -> Unit)? = null,
) {
    // Reversing the ranks and each rank turns the board 180°: rank 1 is at the top and the h-file
    // on the left.
    val ranks = fenRanks(fen).let { if (flipped) it.reversed().map(String::reversed) else it }
    Column(modifier.aspectRatio(1f)) {
        ranks.forEachIndexed { row, rank ->
            Row(Modifier.weight(1f).fillMaxWidth()) {
                // Unflipped, row 0 and column 0 is "a8"; flipped, it is "h1" ('h' - 0, row 0 + 1).
                rank.forEachIndexed { column, piece ->
                    val square = if (flipped) "${'h' - column}${row + 1}" else "${'a' + column}${8 - row}"
                    // An even row + column is light in both orientations: a8 unflipped and h1
                    // flipped, both light squares in chess.
                    Box(
                        Modifier.weight(1f).fillMaxSize()
                            .background(if (square == selected) SELECTED else if ((row + column) % 2 == 0) LIGHT else DARK)
                            .then(if (onSquareClick != null) Modifier.clickable { onSquareClick(square) }.semantics { contentDescription = square } else Modifier),
                    ) {
                        PIECES[piece]?.let {
                            // The content description is the FEN letter, such as "N" or "p".
                            Image(painterResource(it), contentDescription = piece.toString(), modifier = Modifier.fillMaxSize().padding(2.dp))
                        }
                    }
                }
            }
        }
    }
}
