/*
 * Drives profile completion as a state machine exposed through phase: each user choice moves the
 * phase, and each network step passes through Loading before landing on the next phase or on
 * Error. A FIDE player is found by id or by name search, confirmed, then answers the club
 * question; a club member picks from the directory and, without a FIDE player, from that club's
 * roster; a platform user enters a name. fidePlayer and selectedClub carry choices between steps,
 * and every path ends in complete, which stores the returned session and sets Done.
 */
package org.zalvobex.app.ui.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.zalvobex.app.data.local.AuthPreferences
import org.zalvobex.app.data.local.ClubPreferences
import org.zalvobex.app.data.remote.dto.ClubDirectoryItem
import org.zalvobex.app.data.remote.dto.ClubRosterEntryDto
import org.zalvobex.app.data.remote.dto.CompleteProfileRequest
import org.zalvobex.app.data.remote.dto.FideSearchResult
import org.zalvobex.app.data.repository.ZalvobexRepository
import org.zalvobex.app.ui.common.toFriendlyMessage

/** The steps of completing a profile. */
sealed interface ProfileUiPhase {
    data object Loading : ProfileUiPhase
    data object AskHasFide : ProfileUiPhase
    data object EnterIdFide : ProfileUiPhase
    data object AskClubMembership : ProfileUiPhase
    data object PickClub : ProfileUiPhase
    data object PickRoster : ProfileUiPhase
    /**
     * Carries the name of the FIDE player awaiting confirmation.
     */
    data class ConfirmFide(val name: String) : ProfileUiPhase
    /**
     * showRequiredError is true only when submitName found a blank field; the typed values come
     * back with it.
     */
    data class EnterName(val firstName: String, val lastName: String, val showRequiredError: Boolean) : ProfileUiPhase
    /**
     * Holds a user-facing message; retry leads back to AskHasFide.
     */
    data class Error(val message: String) : ProfileUiPhase
    data object Done : ProfileUiPhase
}

/**
 * Who the signed-in player is: a FIDE player (then a club or the platform), a member of a club's roster,
 * or a platform user by name. The backend links the account and answers the new session, which is stored.
 */
class CompleteProfileViewModel(
    private val repository: ZalvobexRepository,
    private val clubPreferences: ClubPreferences,
    private val authPreferences: AuthPreferences,
) : ViewModel() {
    /**
     * Starts on the first question, so the screen shows it without any fetch.
     */
    private val _phase = MutableStateFlow<ProfileUiPhase>(ProfileUiPhase.AskHasFide)
    val phase: StateFlow<ProfileUiPhase> = _phase.asStateFlow()
    private val _searchResults = MutableStateFlow<List<FideSearchResult>>(emptyList())
    val searchResults: StateFlow<List<FideSearchResult>> = _searchResults.asStateFlow()
    private val _isSearching = MutableStateFlow(false)
    val isSearching: StateFlow<Boolean> = _isSearching.asStateFlow()
    private val _clubs = MutableStateFlow<List<ClubDirectoryItem>>(emptyList())
    val clubs: StateFlow<List<ClubDirectoryItem>> = _clubs.asStateFlow()
    private val _roster = MutableStateFlow<List<ClubRosterEntryDto>>(emptyList())
    val roster: StateFlow<List<ClubRosterEntryDto>> = _roster.asStateFlow()

    /** The FIDE player found, kept until the club question is answered. */
    private var fidePlayer: FideSearchResult? = null
    /**
     * The running name search; it is cancelled when a newer query arrives, so an older query's
     * results normally do not land after a newer one's.
     */
    private var searchJob: Job? = null

    fun chooseHasFide() {
        _phase.value = ProfileUiPhase.EnterIdFide
    }

    fun chooseClubMemberWithoutFide() {
        // Clearing fidePlayer makes selectClub load the club's roster instead of completing with a
        // FIDE id.
        fidePlayer = null
        pickClub()
    }

    /** A platform user gives a name, prefilled from the account. */
    fun registerAsPlatformUser() {
        fidePlayer = null
        _phase.value = ProfileUiPhase.Loading
        viewModelScope.launch {
            // A failed getMe still leads to EnterName, only with empty fields.
            val me = repository.getMe().getOrNull()
            _phase.value = ProfileUiPhase.EnterName(me?.firstName.orEmpty(), me?.lastName.orEmpty(), false)
        }
    }

    fun submitIdFide(idFide: String) {
        // Input that is not an integer after trimming, e.g. "12a", becomes Error without any
        // request.
        val id = idFide.trim().toIntOrNull()
        if (id == null) {
            _phase.value = ProfileUiPhase.Error("ID FIDE non valido.")
            return
        }
        _phase.value = ProfileUiPhase.Loading
        viewModelScope.launch {
            // A found player goes through selectFideResult, the same path as picking a search
            // result.
            repository.getFidePlayer(id).fold(::selectFideResult) { _phase.value = ProfileUiPhase.Error(it.toFriendlyMessage()) }
        }
    }

    /** Every keystroke searches again; a blank name clears the results. */
    fun searchByName(name: String) {
        // Cancelling first means a blank query also stops a search already running.
        searchJob?.cancel()
        if (name.isBlank()) {
            _searchResults.value = emptyList()
            return
        }
        searchJob = viewModelScope.launch {
            _isSearching.value = true
            // A failed search shows no results rather than an error.
            _searchResults.value = repository.searchFidePlayers(name.trim()).getOrDefault(emptyList())
            _isSearching.value = false
        }
    }

    fun selectFideResult(result: FideSearchResult) {
        fidePlayer = result
        _phase.value = ProfileUiPhase.ConfirmFide(result.name)
    }

    fun confirmFide() {
        _phase.value = ProfileUiPhase.AskClubMembership
    }

    /** A FIDE player who is a member picks the club; one who is not joins the platform. */
    fun answerClubMembership(isMember: Boolean) {
        // Not a member: the request carries the FIDE id and the PLATFORM club value, finishing the
        // profile at once.
        if (isMember) pickClub() else complete(CompleteProfileRequest(idFide = fidePlayer?.idFide, club = PLATFORM))
    }

    fun selectClub(club: ClubDirectoryItem) {
        val fide = fidePlayer
        // With a FIDE player chosen, the club choice finishes the profile; otherwise the club's
        // roster is fetched for PickRoster.
        if (fide != null) {
            complete(CompleteProfileRequest(idFide = fide.idFide, club = club.publicCode))
            return
        }
        _phase.value = ProfileUiPhase.Loading
        viewModelScope.launch {
            // selectedClub is set only once the roster loads, so selectRosterEntry sends the club
            // whose roster was shown.
            repository.getClubRoster(club.publicCode).fold(
                onSuccess = {
                    _roster.value = it
                    selectedClub = club.publicCode
                    _phase.value = ProfileUiPhase.PickRoster
                },
                onFailure = { _phase.value = ProfileUiPhase.Error(it.toFriendlyMessage()) },
            )
        }
    }

    /**
     * Written by selectClub when a roster loads and read by selectRosterEntry.
     */
    private var selectedClub: String? = null

    fun selectRosterEntry(entry: ClubRosterEntryDto) {
        // Links by roster player id, without a FIDE id.
        complete(CompleteProfileRequest(idPlayer = entry.idPlayer, club = selectedClub))
    }

    fun submitName(firstName: String, lastName: String) {
        // A blank field, e.g. "  ", re-shows EnterName with the error flag and keeps what was
        // typed.
        if (firstName.isBlank() || lastName.isBlank()) {
            _phase.value = ProfileUiPhase.EnterName(firstName, lastName, true)
            return
        }
        // Names are trimmed and sent with the PLATFORM club value.
        complete(CompleteProfileRequest(firstName = firstName.trim(), lastName = lastName.trim(), club = PLATFORM))
    }

    fun retry() {
        // Resets to the first question and forgets the FIDE player; selectedClub and the loaded
        // lists are kept.
        fidePlayer = null
        _phase.value = ProfileUiPhase.AskHasFide
    }

    /**
     * Shared by the member-without-FIDE path and the FIDE member path; the directory is fetched
     * each time.
     */
    private fun pickClub() {
        _phase.value = ProfileUiPhase.Loading
        viewModelScope.launch {
            repository.getClubDirectory().fold(
                onSuccess = {
                    _clubs.value = it
                    _phase.value = ProfileUiPhase.PickClub
                },
                onFailure = { _phase.value = ProfileUiPhase.Error(it.toFriendlyMessage()) },
            )
        }
    }

    /**
     * Every finishing path lands here; on success the session is stored before Done is published,
     * so a screen reacting to Done finds it stored.
     */
    private fun complete(request: CompleteProfileRequest) {
        _phase.value = ProfileUiPhase.Loading
        viewModelScope.launch {
            repository.completeProfile(request).fold(
                onSuccess = { auth ->
                    AuthSessionPersister.persist(auth, auth.displayName, authPreferences, clubPreferences)
                    _phase.value = ProfileUiPhase.Done
                },
                onFailure = { _phase.value = ProfileUiPhase.Error(it.toFriendlyMessage()) },
            )
        }
    }

    private companion object {
        /** The club value of a player on the platform without a club. */
        const val PLATFORM = "__platform__"
    }
}
