package org.zalvobex.app.ui.ranking

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.zalvobex.app.data.remote.dto.RankingResponse
import org.zalvobex.app.data.repository.ZalvobexRepository
import org.zalvobex.app.ui.common.UiState
import org.zalvobex.app.ui.common.toUiState

/** A club's members, the national players, or everyone. */
enum class RankingScope { CIRCOLO, NAZIONALE, ASSOLUTA }

class RankingViewModel(private val repository: ZalvobexRepository) : ViewModel() {
    private val _state = MutableStateFlow<UiState<RankingResponse>>(UiState.Loading)
    val state: StateFlow<UiState<RankingResponse>> = _state.asStateFlow()

    fun load(scope: RankingScope, club: String?) {
        viewModelScope.launch {
            _state.value = UiState.Loading
            _state.value = repository.getRanking(scope.name, club.takeIf { scope == RankingScope.CIRCOLO }).toUiState()
        }
    }
}
