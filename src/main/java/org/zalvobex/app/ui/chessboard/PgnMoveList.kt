/*
 * Shows a game's SAN moves as a wrapping row of labels, numbered on White's moves. Tapping a label
 * reports the ply it leads to, and the label of the move that produced the selected position is
 * highlighted.
 */
package org.zalvobex.app.ui.chessboard

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Numbered moves; moves[k] is ply k + 1, so a tap selects position k + 1 and the move that led to
 * [selectedPly] is highlighted.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun PgnMoveList(
    moves: List<String>,
    selectedPly: Int,
    onMoveSelected: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // FlowRow wraps the labels onto more lines as the width requires.
    FlowRow(modifier) {
        moves.forEachIndexed { k, san ->
            val label = if (k % 2 == 0) "${k / 2 + 1}. $san" else san
            // selectedPly 0, the start position, highlights no move.
            val selected = k + 1 == selectedPly
            Text(
                label,
                modifier = Modifier
                    .background(if (selected) MaterialTheme.colorScheme.primary else Color.Transparent)
                    .clickable { onMoveSelected(k + 1) }
                    .padding(horizontal = 4.dp, vertical = 2.dp),
                color = if (selected) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurface,
            )
        }
    }
}
