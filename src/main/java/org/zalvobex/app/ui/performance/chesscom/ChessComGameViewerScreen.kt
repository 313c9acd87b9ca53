/*
 * Shows one Chess.com game as a board with move-by-move navigation. The view model is asked to
 * load the game by id, and its state flow is handed to UiStateContent, whose content lambda
 * receives a payload with the game and its list of FEN positions. The local moveIndex picks which
 * position is drawn, and the navigation buttons and PgnMoveList all write to it. A flipped flag is
 * passed to ChessBoardView. Games whose rules are not "chess" get a message and a link out instead
 * of a board.
 */
package org.zalvobex.app.ui.performance.chesscom

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.FirstPage
import androidx.compose.material.icons.filled.Flip
import androidx.compose.material.icons.filled.LastPage
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import org.zalvobex.app.ZalvobexApplication
import org.zalvobex.app.R
import org.zalvobex.app.data.repository.ChessComGame
import org.zalvobex.app.ui.chessboard.ChessBoardView
import org.zalvobex.app.ui.chessboard.ChessPositions
import org.zalvobex.app.ui.chessboard.PgnMoveList
import org.zalvobex.app.ui.common.UiStateContent

/**
 * Entry point for the viewer; gameId keys the initial load, so a different id triggers a new load.
 */
@Composable
fun ChessComGameViewerScreen(
    gameId: String,
) {
    val context = LocalContext.current
    val app = context.applicationContext as ZalvobexApplication
    // The factory only builds the view model when the owner has none stored, so recompositions
    // reuse the same instance.
    val vm = viewModel<ChessComGameViewerViewModel>(
        factory = viewModelFactory {
            initializer {
                ChessComGameViewerViewModel()
            }
        },
    )
    val state by vm.state.collectAsState()
    // Index into payload.positions; position 0 is the board before any move, so the index doubles
    // as the ply number.
    var moveIndex by remember { mutableStateOf(0) }
    var flipped by remember { mutableStateOf(false) }

    // Runs once per gameId; onRetry below repeats the same call after a failed load.
    LaunchedEffect(gameId) { vm.load(gameId) }

    UiStateContent(state = state, onRetry = { vm.load(gameId) }) { payload ->
        LaunchedEffect(payload.positions.size) {
            // Jumps to the final position whenever the number of positions changes. With 41
            // positions the index becomes 40; with none it becomes -1, which disables all four
            // navigation buttons and falls back to the starting FEN below.
            moveIndex = payload.positions.size - 1
        }

        // Cached per PGN string so the formatting is not repeated on every recomposition.
        val displayPgn = remember(payload.game.pgn) {
            ChessPositions.formatPgnForDisplay(payload.game.pgn)
        }
        // Recomputed if either the formatted PGN or the position count changes, keeping the move
        // list in step with the positions.
        val sanMoves = remember(displayPgn, payload.positions.size) {
            ChessPositions.sanMovesForDisplay(displayPgn, payload.positions.size)
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
        ) {
            GameHeader(game = payload.game, modifier = Modifier.padding(16.dp))

            // Any rules value other than "chess" skips the board, since the positions are drawn on
            // a standard board.
            if (payload.game.rules != "chess") {
                Column(modifier = Modifier.padding(horizontal = 16.dp)) {
                    Text(stringResource(R.string.lichess_variant_unsupported), style = MaterialTheme.typography.bodyMedium)
                    Button(
                        onClick = {
                            context.startActivity(
                                Intent(Intent.ACTION_VIEW, Uri.parse(payload.game.url)),
                            )
                        },
                        modifier = Modifier.padding(top = 12.dp),
                    ) {
                        Text(stringResource(R.string.chesscom_open_on_chesscom))
                    }
                }
                // Leaves only the Column content lambda, so the board and controls below are not
                // composed for this game.
                return@Column
            }

            // The range check keeps a stale or -1 index from throwing; such an index shows the
            // standard starting position.
            val fen = if (moveIndex in payload.positions.indices) {
                payload.positions[moveIndex]
            } else {
                "rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1"
            }

            ChessBoardView(
                fen = fen,
                modifier = Modifier.fillMaxWidth(),
                flipped = flipped,
            )

            Column(modifier = Modifier.padding(horizontal = 16.dp)) {
                // The total is the last index, clamped so an empty list reads 0 rather than -1; 41
                // positions at the end read 40 of 40.
                Text(
                    text = stringResource(
                        R.string.lichess_move_of,
                        moveIndex,
                        (payload.positions.size - 1).coerceAtLeast(0),
                    ),
                    modifier = Modifier.padding(vertical = 8.dp),
                    style = MaterialTheme.typography.bodySmall,
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top,
                ) {
                    IconButton(onClick = { moveIndex = 0 }, enabled = moveIndex > 0) {
                        ChessComGameViewerContents.firstMoveIcon()
                    }
                    IconButton(
                        onClick = { moveIndex = (moveIndex - 1).coerceAtLeast(0) },
                        enabled = moveIndex > 0,
                    ) { ChessComGameViewerContents.previousMoveIcon() }
                    // Clamped to the last index, so a tap while disabled cannot move past the
                    // final position.
                    IconButton(
                        onClick = { moveIndex = (moveIndex + 1).coerceAtMost(payload.positions.size - 1) },
                        enabled = moveIndex < payload.positions.size - 1,
                    ) { ChessComGameViewerContents.nextMoveIcon() }
                    IconButton(
                        onClick = { moveIndex = payload.positions.size - 1 },
                        enabled = moveIndex < payload.positions.size - 1,
                    ) { ChessComGameViewerContents.lastMoveIcon() }
                    // Only changes which side is drawn at the bottom; moveIndex is untouched.
                    IconButton(onClick = { flipped = !flipped }) {
                        ChessComGameViewerContents.flipBoardIcon()
                    }
                }
                // onMoveSelected assigns the index as given; staying inside positions depends on
                // PgnMoveList, and any out-of-range value still hits the starting-position
                // fallback.
                PgnMoveList(
                    moves = sanMoves,
                    selectedPly = moveIndex,
                    onMoveSelected = { moveIndex = it },
                    modifier = Modifier.padding(vertical = 16.dp),
                )
            }
        }
    }
}

/**
 * Centred header with both player names joined by an en dash and the speed with its first
 * character upper-cased, so "blitz" shows as "Blitz".
 */
@Composable
private fun GameHeader(game: ChessComGame, modifier: Modifier = Modifier) {
    Column(modifier = modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = "${game.whiteName} – ${game.blackName}",
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold,
        )
        // replaceFirstChar leaves an empty speed string empty rather than failing.
        Text(
            text = game.speed.replaceFirstChar { it.uppercase() },
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
