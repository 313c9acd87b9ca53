/*
 * Shows one stored game by id. It reads the game from MyGameCache and replays its PGN into a list
 * of FEN positions, which the user steps through on a board and in a move list; Edit and Delete
 * buttons sit above them. A single ply index is shared by the navigator buttons, the move counter,
 * the board and the move list, and it starts at the final position once the positions are known.
 * Deleting goes through a confirmation dialog and then the view model, whose deleteState locks the
 * buttons while Deleting, shows an inline error and triggers onDeleted once it reaches Deleted.
 */
package org.zalvobex.app.ui.mygames

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.FirstPage
import androidx.compose.material.icons.filled.LastPage
import androidx.compose.material.icons.filled.NavigateBefore
import androidx.compose.material.icons.filled.NavigateNext
import androidx.compose.material.icons.filled.Sync
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
import org.zalvobex.app.ZalvobexApplication
import org.zalvobex.app.R
import org.zalvobex.app.data.remote.dto.PlayerGame
import org.zalvobex.app.data.repository.MyGameCache
import org.zalvobex.app.ui.chessboard.ChessBoardView
import org.zalvobex.app.ui.chessboard.ChessPositions
import org.zalvobex.app.ui.chessboard.PgnMoveList
import org.zalvobex.app.ui.performance.CenteredMessage

/**
 * Detail of one of the club's own games. A board + a move list
 * with a free move navigator (any move index, first/prev/next/last), a
 * flip-orientation toggle and Edit/Delete buttons. Reads the game
 * from [MyGameCache].
 */
@Composable
fun MyGameViewerScreen(
    gameId: Int,
    onEdit: (gameId: Int) -> Unit,
    onDeleted: () -> Unit
) {
    val context = LocalContext.current
    // The cast needs the application class to be ZalvobexApplication; any other Application throws
    // ClassCastException here.
    val app = context.applicationContext as ZalvobexApplication
    val viewModel: MyGameViewerViewModel = viewModel(
        factory = viewModelFactory {
            initializer { MyGameViewerViewModel(app.repository, app.clubPreferences) }
        }
    )
    val deleteUiState by viewModel.deleteState.collectAsState()
    // Keyed on gameId, so the cache is read once per id and not on each recomposition; a later
    // cache change is not seen while the id stays the same.
    val game = remember(gameId) { MyGameCache.get(gameId) }

    // Keyed on deleteUiState, so this runs when the state changes rather than on every
    // recomposition, and navigation away happens once the state becomes Deleted.
    LaunchedEffect(deleteUiState) {
        if (deleteUiState is DeleteGameUiState.Deleted) onDeleted()
    }

    if (game == null) {
        // Game not in the cache: show a plain message instead of the viewer.
        CenteredMessage(stringResource(R.string.mygames_not_found))
        // Because of this return, the dialog, the navigator state and the board below are composed
        // only when the cache had the game.
        return
    }

    var showDeleteConfirm by remember { mutableStateOf(false) }

    // Index into fens, where 0 is the first position and fens.size - 1 is the last; all navigation
    // writes go through this one value.
    var index by remember { mutableStateOf(0) }
    // Start flipped when the opponent plays white.
    var flipped by remember(game.opponentColor) { mutableStateOf(game.opponentColor == "white") }
    val fens = remember(game.pgn) { ChessPositions.fromPgn(game.pgn) }
    val pgnText = remember(game.pgn) { ChessPositions.formatPgnForDisplay(game.pgn) }
    // Passing fens.size lets the move list be built against the same number of positions the board
    // can show; it is recomputed only when the text or that count changes.
    val moveList = remember(pgnText, fens.size) { ChessPositions.sanMovesForDisplay(pgnText, fens.size) }
    // Jumps to the final position whenever the number of positions changes. For 41 positions the
    // index becomes 40; with no positions it becomes -1, which leaves every navigation button
    // disabled.
    LaunchedEffect(fens.size) { index = fens.size - 1 }

    if (showDeleteConfirm) {
        // The confirm button hides the dialog before calling delete, so the dialog is gone while
        // the request runs and any error shows inline under the buttons.
        AlertDialog(
            onDismissRequest = { showDeleteConfirm = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        showDeleteConfirm = false
                        viewModel.delete(game.id)
                    }
                ) { Text(stringResource(R.string.mygames_delete)) }
            },
            dismissButton = {
                TextButton(onClick = { showDeleteConfirm = false }) {
                    Text(stringResource(R.string.mygames_cancel))
                }
            },
            title = {
                Text(stringResource(R.string.mygames_delete_confirm_title))
            },
            text = {
                Text(stringResource(R.string.mygames_delete_confirm_body, game.opponentName))
            }
        )
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
    ) {
        GameHeader(
            game = game,
            modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp)
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally)
        ) {
            // Edit and Delete are both disabled while Deleting, so a second delete cannot start
            // and a game being removed cannot be opened for editing.
            OutlinedButton(
                onClick = { onEdit(game.id) },
                enabled = deleteUiState !is DeleteGameUiState.Deleting
            ) {
                Icon(Icons.Filled.Edit, contentDescription = stringResource(R.string.mygames_edit))
                Spacer(Modifier.width(4.dp))
                Text(stringResource(R.string.mygames_edit))
            }
            OutlinedButton(
                onClick = { showDeleteConfirm = true },
                enabled = deleteUiState !is DeleteGameUiState.Deleting
            ) {
                Icon(Icons.Filled.Delete, contentDescription = stringResource(R.string.mygames_delete))
                Spacer(Modifier.width(4.dp))
                Text(stringResource(R.string.mygames_delete))
            }
        }

        (deleteUiState as? DeleteGameUiState.Error)?.let { errorState ->
            Text(
                text = errorState.message,
                color = MaterialTheme.colorScheme.error,
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth(),
                style = MaterialTheme.typography.bodySmall
            )
        }

        // An out-of-range index, such as -1 when fens is empty, falls back to the standard
        // starting position instead of throwing.
        val currentFen = fens.getOrElse(index) { "rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1" }
        ChessBoardView(fen = currentFen, flipped = flipped, modifier = Modifier.fillMaxWidth())

        Column(
            modifier = Modifier.padding(horizontal = 16.dp)
        ) {
            // The total is clamped at 0 so an empty position list shows 0 rather than -1 as the
            // move count; the current index is passed as it stands.
            Text(
                text = stringResource(
                    R.string.lichess_move_of,
                    index,
                    (fens.size - 1).coerceAtLeast(0)
                ),
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.padding(top = 8.dp, bottom = 8.dp)
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                // First and Previous are enabled only above index 0; the clamp in Previous keeps
                // the index at 0 or above even so.
                IconButton(onClick = { index = 0 }, enabled = index > 0) {
                    Icon(Icons.Filled.FirstPage, contentDescription = stringResource(R.string.lichess_move_first))
                }
                IconButton(onClick = { index = (index - 1).coerceAtLeast(0) }, enabled = index > 0) {
                    Icon(Icons.Filled.NavigateBefore, contentDescription = stringResource(R.string.lichess_move_prev))
                }
                // Clamped to the last index. With 41 positions, pressing Next at 39 gives 40, and
                // the button then disables because 40 is not below 40.
                IconButton(
                    onClick = { index = (index + 1).coerceAtMost(fens.size - 1) },
                    enabled = index < fens.size - 1
                ) {
                    Icon(Icons.Filled.NavigateNext, contentDescription = stringResource(R.string.lichess_move_next))
                }
                IconButton(onClick = { index = fens.size - 1 }, enabled = index < fens.size - 1) {
                    Icon(Icons.Filled.LastPage, contentDescription = stringResource(R.string.lichess_move_last))
                }
                // Only changes the board orientation. Its start value comes from opponentColor and
                // is reset if that color changes.
                IconButton(onClick = { flipped = !flipped }) {
                    Icon(Icons.Filled.Sync, contentDescription = stringResource(R.string.chessboard_flip))
                }
            }
            // Tapping a move writes the ply straight into index, so the board, the counter and the
            // buttons' enabled states all follow that move.
            PgnMoveList(
                moves = moveList,
                selectedPly = index,
                onMoveSelected = { index = it },
                modifier = Modifier.padding(top = 16.dp, bottom = 16.dp)
            )
        }
    }
}

/**
 * Centered title naming the opponent, with a subtitle line of game details under it.
 */
@Composable
private fun GameHeader(game: PlayerGame, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.lichess_game_vs, game.opponentName),
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold
        )
        // Parts are added in a fixed order: opponent color, tournament, round, then the
        // time-control label. Null parts are skipped, so a game with an opponent playing black and
        // only a round gives three parts joined with " · ".
        val subtitle = buildList {
            opponentColorLabel(game.opponentColor)?.let { add(it) }
            game.tournamentName?.let { add(it) }
            game.round?.let { add(stringResource(R.string.mygames_round_short, it)) }
            add(Cadenza.fromTipologiaTempo(game.tipologiaTempo).label())
        }.joinToString(" · ")
        Text(
            text = subtitle,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

/**
 * Only the exact strings "white" and "black" map to a label; any other value, null included,
 * returns null, and the header then leaves that part out. It is composable because stringResource
 * must be read during composition.
 */
@Composable
fun opponentColorLabel(color: String?): String? = when (color) {
    "white" -> stringResource(R.string.mygames_opponent_plays_white)
    "black" -> stringResource(R.string.mygames_opponent_plays_black)
    else -> null
}
