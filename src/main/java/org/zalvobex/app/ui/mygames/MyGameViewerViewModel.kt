/*
 * Deletes one of the identified member's games and exposes progress as a state flow for the viewer
 * to observe. Each delete call emits Deleting, then reads the stored player id once. With no
 * identified member it ends in an Error and never calls the repository. Otherwise the repository
 * result decides between Deleted and an Error carrying a friendly message.
 */
package org.zalvobex.app.ui.mygames

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import org.zalvobex.app.data.local.ClubPreferences
import org.zalvobex.app.data.repository.ZalvobexRepository
import org.zalvobex.app.data.repository.MyGameCache
import org.zalvobex.app.ui.common.toFriendlyMessage

/**
 * Viewer delle proprie partite: il socio identificato può eliminare la
 * partita.
 */
class MyGameViewerViewModel(
    private val repository: ZalvobexRepository,
    private val clubPreferences: ClubPreferences
) : ViewModel() {

    private val _deleteState = MutableStateFlow<DeleteGameUiState>(DeleteGameUiState.Idle)
    val deleteState: StateFlow<DeleteGameUiState> = _deleteState.asStateFlow()

    fun delete(gameId: Int) {
        viewModelScope.launch {
            _deleteState.value = DeleteGameUiState.Deleting
            // first() takes only the value stored right now; later identity changes do not affect
            // this call.
            val playerId = clubPreferences.identifiedPlayerId.first()
            if (playerId == null) {
                _deleteState.value = DeleteGameUiState.Error("Devi identificarti come socio per eliminare una partita.")
                return@launch
            }
            // The cache entry is removed before Deleted is emitted, so an observer reacting to
            // Deleted finds the game already gone from MyGameCache.
            repository.deleteMyGame(gameId, playerId).fold(
                onSuccess = {
                    MyGameCache.remove(gameId)
                    _deleteState.value = DeleteGameUiState.Deleted
                },
                onFailure = { _deleteState.value = DeleteGameUiState.Error(it.toFriendlyMessage()) }
            )
        }
    }
}
