package org.zalvobex.app.ui.performance.chesscom

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.zalvobex.app.data.repository.ChessComGame
import org.zalvobex.app.data.repository.ChessComGameCache
import org.zalvobex.app.ui.chessboard.ChessPositions
import org.zalvobex.app.ui.common.UiState

/**
 * positions is never empty for a found game: non-standard rules still get the start position.
 */
data class ChessComGameViewerData(val game: ChessComGame, val positions: List<String>)

/** The game comes from the list the online tab loaded; only standard chess is replayed move by move. */
class ChessComGameViewerViewModel : ViewModel() {
    private val _state = MutableStateFlow<UiState<ChessComGameViewerData>>(UiState.Loading)
    val state: StateFlow<UiState<ChessComGameViewerData>> = _state.asStateFlow()

    fun load(gameId: String) {
        // Reads only the in-memory cache, with no network fallback, so an id that isn't cached
        // becomes an error.
        val game = ChessComGameCache.get(gameId)
        _state.value = if (game == null) {
            UiState.Error("Partita non trovata.")
        } else {
            // Any rules other than "chess" get only the start position, so there is nothing to
            // step through.
            val positions = if (game.rules == "chess") ChessPositions.fromPgn(game.pgn) else listOf(ChessPositions.START_FEN)
            UiState.Success(ChessComGameViewerData(game, positions))
        }
    }
}
