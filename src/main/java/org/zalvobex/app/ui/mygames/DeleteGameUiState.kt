package org.zalvobex.app.ui.mygames

/** Stato della chiamata di eliminazione (monitorato dalla viewer). */
sealed class DeleteGameUiState {
    data object Idle : DeleteGameUiState()
    data object Deleting : DeleteGameUiState()
    data object Deleted : DeleteGameUiState()
    /**
     * The message is user-facing text, shown as is by the viewer.
     */
    data class Error(val message: String) : DeleteGameUiState()
}
