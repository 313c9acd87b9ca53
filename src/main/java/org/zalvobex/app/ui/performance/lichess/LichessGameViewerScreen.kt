/*
 * Loads one Lichess game by id through a view model and shows it as a header, a board at the
 * selected position, navigation buttons and a clickable move list. The board, counter, buttons and
 * list all read and write two pieces of local state: moveIndex, an index into data.positions, and
 * boardFlipped. Loading starts when gameId is first seen or changes, and UiStateContent composes
 * the game view only once data is available. When a game's positions arrive, the view jumps to the
 * last position. A non-standard variant gets only the header and a button that opens the game on
 * lichess.org.
 */
package org.zalvobex.app.ui.performance.lichess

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
import androidx.compose.material.icons.filled.FirstPage
import androidx.compose.material.icons.filled.LastPage
import androidx.compose.material.icons.filled.NavigateBefore
import androidx.compose.material.icons.filled.NavigateNext
import androidx.compose.material.icons.filled.SwapVert
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceAtMost
import org.zalvobex.app.R
import org.zalvobex.app.data.remote.dto.LichessGame
import org.zalvobex.app.data.repository.LichessRepository
import org.zalvobex.app.ui.chessboard.ChessBoardView
import org.zalvobex.app.ui.chessboard.ChessPositions
import org.zalvobex.app.ui.chessboard.PgnMoveList
import org.zalvobex.app.ui.common.UiStateContent

@Composable
fun LichessGameViewerScreen(gameId: String) {
    val context = LocalContext.current
    // The factory builds the view model with a new LichessRepository, but viewModel only calls it
    // when the current owner has no instance yet, so recompositions reuse the same view model.
    val vm = viewModel<LichessGameViewerViewModel>(factory = viewModelFactory {
        initializer { LichessGameViewerViewModel(LichessRepository()) }
    })
    val state by vm.state.collectAsState()
    // Plain remembered state, so it resets to 0 if the screen leaves composition; it is shared as
    // selectedPly with the move list.
    var moveIndex by remember { mutableStateOf(0) }
    var boardFlipped by remember { mutableStateOf(false) }

    // Keyed on gameId, so a different id triggers a new load, while recompositions with the same
    // id do not.
    LaunchedEffect(gameId) { vm.load(gameId) }

    UiStateContent(state, onRetry = { vm.load(gameId) }) { data ->
        val game = data.game
        // Keyed on the position count, so moveIndex jumps to the final position when a game loads
        // or its count changes, but user navigation is left alone otherwise.
        LaunchedEffect(data.positions.size) { moveIndex = data.positions.lastIndex }

        // Remembered on the raw moves string, so formatting reruns only when the game's moves
        // change.
        val sanFromPgn = remember(game.moves) { ChessPositions.formatLichessMovesForDisplay(game.moves) }
        // Also keyed on the position count, so the displayed move list is rebuilt whenever the
        // positions list grows or shrinks.
        val sanMoves = remember(sanFromPgn, data.positions.size) {
            ChessPositions.sanMovesForDisplay(sanFromPgn, data.positions.size)
        }

        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
            GameHeader(game, Modifier.padding(horizontal = 16.dp, vertical = 16.dp))

            // Non-standard variants are not rendered; offer to open the game on the website instead.
            if (game.variant != "standard") {
                Column(Modifier.padding(horizontal = 16.dp)) {
                    Text(stringResource(R.string.lichess_variant_unsupported), style = MaterialTheme.typography.bodyMedium)
                    Button(
                        onClick = {
                            context.startActivity(
                                Intent(Intent.ACTION_VIEW, Uri.parse("https://lichess.org/${game.id}")),
                            )
                        },
                        modifier = Modifier.padding(top = 12.dp),
                        content = openExternalLabel,
                    )
                }
                // Leaves the Column lambda early, so the board and controls are never composed for
                // such a game.
                return@Column
            }

            // getOrElse supplies this fixed FEN whenever moveIndex lies outside data.positions,
            // for example while the list is empty.
            ChessBoardView(
                fen = data.positions.getOrElse(moveIndex) { "rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1" },
                modifier = Modifier.fillMaxWidth(),
                flipped = boardFlipped,
            )

            Column(Modifier.padding(horizontal = 16.dp)) {
                // The total is lastIndex floored at 0, so a game with 41 positions shows moveIndex
                // against 40.
                Text(
                    stringResource(R.string.lichess_move_of, moveIndex, (data.positions.lastIndex).coerceAtLeast(0)),
                    style = MaterialTheme.typography.bodySmall,
                    modifier = Modifier.padding(top = 8.dp, bottom = 8.dp),
                )

                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The first and previous buttons are disabled at index 0, so the coerceAtLeast
                    // below only guards against an index that is already out of range.
                    IconButton(onClick = { moveIndex = 0 }, enabled = moveIndex > 0) {
                        firstMoveIcon()
                    }
                    IconButton(onClick = { moveIndex = (moveIndex - 1).coerceAtLeast(0) }, enabled = moveIndex > 0) {
                        previousMoveIcon()
                    }
                    // With 41 positions, lastIndex is 40: from 39 this moves to 40, and at 40 the
                    // button is disabled.
                    IconButton(
                        onClick = { moveIndex = (moveIndex + 1).coerceAtMost(data.positions.lastIndex) },
                        enabled = moveIndex < data.positions.lastIndex,
                    ) {
                        nextMoveIcon()
                    }
                    // Jumps straight to the final position and is disabled once moveIndex reaches
                    // it.
                    IconButton(onClick = { moveIndex = data.positions.lastIndex }, enabled = moveIndex < data.positions.lastIndex) {
                        lastMoveIcon()
                    }
                    // Only flips the orientation passed to ChessBoardView and does not change
                    // moveIndex.
                    IconButton(onClick = { boardFlipped = !boardFlipped }) {
                        flipBoardIcon()
                    }
                }

                // Picking a move writes moveIndex directly, so the board, counter and button
                // states all follow that choice.
                PgnMoveList(
                    moves = sanMoves,
                    selectedPly = moveIndex,
                    onMoveSelected = { moveIndex = it },
                    modifier = Modifier.padding(top = 16.dp, bottom = 16.dp),
                )
            }
        }
    }
}

/**
 * Centres the two players' display names joined by an en dash, with the game speed below, for
 * example "blitz" shown as "Blitz".
 */
@Composable
private fun GameHeader(game: LichessGame, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            "${game.players.white.displayName()} – ${game.players.black.displayName()}",
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold,
        )
        Text(
            game.speed.replaceFirstChar { it.uppercase() },
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
