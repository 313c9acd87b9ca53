package org.zalvobex.app.ui.auth

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.zalvobex.app.data.local.AuthPreferences
import org.zalvobex.app.data.local.ClubPreferences
import org.zalvobex.app.data.remote.dto.ClubDirectoryItem
import org.zalvobex.app.data.remote.dto.ClubRosterEntryDto
import org.zalvobex.app.data.remote.dto.FideSearchResult
import org.zalvobex.app.data.repository.ZalvobexRepository

/** The steps of completing a profile. */
sealed interface ProfileUiPhase {
    data object Loading : ProfileUiPhase
    data object AskHasFide : ProfileUiPhase
    data object EnterIdFide : ProfileUiPhase
    data object AskClubMembership : ProfileUiPhase
    data object PickClub : ProfileUiPhase
    data object PickRoster : ProfileUiPhase
    data class ConfirmFide(val name: String) : ProfileUiPhase
    data class EnterName(val firstName: String, val lastName: String, val showRequiredError: Boolean) : ProfileUiPhase
    data class Error(val message: String) : ProfileUiPhase
    data object Done : ProfileUiPhase
}

class CompleteProfileViewModel(
    private val repository: ZalvobexRepository,
    private val clubPreferences: ClubPreferences,
    private val authPreferences: AuthPreferences,
) : ViewModel() {
    val phase: StateFlow<ProfileUiPhase> = MutableStateFlow(ProfileUiPhase.AskHasFide)
    val searchResults: StateFlow<List<FideSearchResult>> = MutableStateFlow(emptyList())
    val isSearching: StateFlow<Boolean> = MutableStateFlow(false)
    val clubs: StateFlow<List<ClubDirectoryItem>> = MutableStateFlow(emptyList())
    val roster: StateFlow<List<ClubRosterEntryDto>> = MutableStateFlow(emptyList())

    fun chooseHasFide() {}
    fun chooseClubMemberWithoutFide() {}
    fun registerAsPlatformUser() {}
    fun confirmFide() {}
    fun retry() {}
    fun submitIdFide(idFide: String) {}
    fun searchByName(name: String) {}
    fun selectFideResult(result: FideSearchResult) {}
    fun answerClubMembership(isMember: Boolean) {}
    fun selectClub(club: ClubDirectoryItem) {}
    fun selectRosterEntry(entry: ClubRosterEntryDto) {}
    fun submitName(firstName: String, lastName: String) {}
}
