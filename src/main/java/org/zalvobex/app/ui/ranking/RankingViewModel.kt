package org.zalvobex.app.ui.ranking

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.zalvobex.app.data.remote.dto.RankingResponse
import org.zalvobex.app.data.repository.ZalvobexRepository
import org.zalvobex.app.ui.common.UiState

enum class RankingScope { CIRCOLO, NAZIONALE, ASSOLUTA }

class RankingViewModel(private val repository: ZalvobexRepository) : ViewModel() {
    val state: StateFlow<UiState<RankingResponse>> = MutableStateFlow(UiState.Loading)
    fun load(scope: RankingScope, club: String?) {}
}
