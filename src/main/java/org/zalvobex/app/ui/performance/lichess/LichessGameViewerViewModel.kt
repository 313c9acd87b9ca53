/*
 * Loads one game by id and exposes it as observable state for the viewer. load fetches through the
 * repository, turns the game into a list of position strings and publishes whatever toUiState
 * makes of the result.
 */
package org.zalvobex.app.ui.performance.lichess

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import org.zalvobex.app.data.repository.LichessRepository
import org.zalvobex.app.ui.chessboard.ChessPositions
import org.zalvobex.app.ui.common.UiState
import org.zalvobex.app.ui.common.toUiState

class LichessGameViewerViewModel(private val lichessRepository: LichessRepository) : ViewModel() {
    /**
     * Starts as Loading, so collectors see a loading state before load first runs.
     */
    private val _state = MutableStateFlow<UiState<LichessGameViewerData>>(UiState.Loading)
    val state: StateFlow<UiState<LichessGameViewerData>> = _state.asStateFlow()

    fun load(gameId: String) {
        viewModelScope.launch {
            // Resetting here makes a repeated load show loading again instead of the previous
            // game.
            _state.value = UiState.Loading
            _state.value = lichessRepository
                .fetchGame(gameId)
                .map { game ->
                    // Only standard games are replayed move by move; other variants show the start position.
                    val positions =
                        if (game.variant == "standard") ChessPositions.fromMoves(game.moves)
                        else listOf("rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1")
                    // For any variant other than standard, positions holds exactly one entry.
                    LichessGameViewerData(game, positions)
                }
                .toUiState()
        }
    }
}
