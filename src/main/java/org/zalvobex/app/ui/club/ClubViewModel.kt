package org.zalvobex.app.ui.club

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.zalvobex.app.data.remote.dto.SiteSettings
import org.zalvobex.app.data.repository.ZalvobexRepository
import org.zalvobex.app.ui.common.UiState
import org.zalvobex.app.ui.common.toUiState

/**
 * Powers the club-home surface: the club's site settings plus the club's home
 * coordinates, sourced from the public directory.
 */
class ClubViewModel(private val repository: ZalvobexRepository) : ViewModel() {

    /**
     * Starts as Loading, so observers never see an empty state before load runs.
     */
    private val _state = MutableStateFlow<UiState<SiteSettings>>(UiState.Loading)
    val state: StateFlow<UiState<SiteSettings>> = _state.asStateFlow()

    /** Club home coordinates, or null when the directory didn't have one. */
    private val _coordinates = MutableStateFlow<ClubCoordinates?>(null)
    val coordinates: StateFlow<ClubCoordinates?> = _coordinates.asStateFlow()

    fun load(club: String) {
        viewModelScope.launch {
            // Reset to Loading first, so a reload shows progress instead of the previous club's
            // result.
            _state.value = UiState.Loading
            _state.value = repository.getSiteSettings(club).toUiState()
        }
    }

    /** Resolves the club's home coordinates from the public directory. */
    fun loadCoordinates(club: String) {
        viewModelScope.launch {
            // Cleared first, so another club never shows the previous club's coordinates; only
            // success sets them again.
            _coordinates.value = null
            repository.getClubDirectory().onSuccess { clubs ->
                val match = clubs.firstOrNull {
                    // Matched case-insensitively; the first entry whose publicCode matches wins if
                    // several do.
                    it.publicCode.equals(club, ignoreCase = true)
                }
                // Both coordinates are needed; an entry with only one of them yields null, and so
                // does no match. A failed directory call leaves it null.
                _coordinates.value = if (match?.latitude != null && match.longitude != null) {
                    ClubCoordinates(match.latitude, match.longitude)
                } else {
                    null
                }
            }
        }
    }
}
