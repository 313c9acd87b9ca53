/*
 * Fetches the organized tournaments, keeps those whose status is LIFECYCLE_IN_CORSO and exposes
 * the result as a UiState flow, which stays Loading until load is called.
 */
package org.zalvobex.app.ui.tournamentmanager

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.zalvobex.app.data.remote.dto.TournamentSummary
import org.zalvobex.app.data.repository.ZalvobexRepository
import org.zalvobex.app.ui.common.UiState
import org.zalvobex.app.ui.common.toUiState

private const val LIFECYCLE_IN_CORSO = 1

class TournamentManagerListViewModel(
    private val repository: ZalvobexRepository,
) : ViewModel() {

    private val _state = MutableStateFlow<UiState<List<TournamentSummary>>>(UiState.Loading)
    val state: StateFlow<UiState<List<TournamentSummary>>> = _state.asStateFlow()

    fun load() {
        viewModelScope.launch {
            // Resetting to Loading lets a repeated call show progress again.
            _state.value = UiState.Loading
            // A failed fetch passes through mapCatching unchanged, and an exception inside the
            // filter also becomes a failure, so toUiState always receives one Result.
            _state.value = repository.getOrganizedTournaments().mapCatching { all ->
                all.filter { it.lifecycleStatus == LIFECYCLE_IN_CORSO }
            }.toUiState()
        }
    }
}
