package org.zalvobex.app.ui.session

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.zalvobex.app.data.local.AuthPreferences
import org.zalvobex.app.data.local.ClubPreferences
import org.zalvobex.app.data.remote.dto.PlayerRegistration
import org.zalvobex.app.data.remote.dto.SiteBranding
import org.zalvobex.app.data.repository.ZalvobexRepository
import org.zalvobex.app.ui.auth.AuthSessionPersister
import java.time.LocalDateTime

/** The session as every screen and both bars see it: login, club, identity and the badges' counters. */
@OptIn(ExperimentalCoroutinesApi::class)
class SessionViewModel(
    private val repository: ZalvobexRepository,
    private val clubPreferences: ClubPreferences,
    private val authPreferences: AuthPreferences,
) : ViewModel() {
    // The stored value is read once up front, so the first screen already routes on it.
    private fun <T> Flow<T>.state(): StateFlow<T> =
        stateIn(viewModelScope, SharingStarted.Eagerly, runBlocking { first() })

    // Mutable so that clearing the club shows at once, before the stored value follows.
    val selectedClub = MutableStateFlow(runBlocking { clubPreferences.selectedClubCode.first() })
        .also { club -> viewModelScope.launch { clubPreferences.selectedClubCode.collect { club.value = it } } }
    val identityResolved: StateFlow<Boolean> = clubPreferences.identityResolved.state()
    val isLoggedIn: StateFlow<Boolean> = authPreferences.accessToken.map { it != null }.state()
    val displayMode: StateFlow<String> = clubPreferences.displayMode.state()
    val identifiedPlayerName: StateFlow<String?> = clubPreferences.identifiedPlayerName.state()
    val splashBackgroundUri: StateFlow<String?> = clubPreferences.splashBackgroundUri.state()
    private val identifiedPlayerId: StateFlow<Int?> = clubPreferences.identifiedPlayerId.state()

    val branding: StateFlow<SiteBranding?> = selectedClub
        .mapLatest { club -> club?.let { repository.getBranding(it).getOrNull() } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)
    val hasShopItems: StateFlow<Boolean> = selectedClub
        .mapLatest { club -> club?.let { repository.hasShopProducts(it).getOrNull() } ?: false }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    val isTournamentManager = MutableStateFlow(false)
    val hasManageableTournaments = MutableStateFlow(false)
    val registeredTournamentsCount = MutableStateFlow(0)
    val registeredTournamentStartingSoon = MutableStateFlow<LocalDateTime?>(null)
    val hasTournamentInProgress = MutableStateFlow(false)
    val unreadMessagesCount = MutableStateFlow(0)

    // With no identified player signed in, the badges, the countdown and the live dot show nothing.
    fun refreshRegisteredTournamentsCount() {
        val playerId = identifiedPlayerId.value?.takeIf { isLoggedIn.value } ?: return showRegistrations(emptyList())
        viewModelScope.launch { repository.getMyRegistrations(playerId).onSuccess(::showRegistrations) }
    }

    /** Registrations not over yet, the next start among them, and whether one is being played now. */
    private fun showRegistrations(registrations: List<PlayerRegistration>) {
        val now = LocalDateTime.now()
        val current = registrations.filter { LocalDateTime.parse(it.endDateTime) > now }
        val starts = current.map { LocalDateTime.parse(it.startDateTime) }
        registeredTournamentsCount.value = current.size
        registeredTournamentStartingSoon.value = starts.filter { it > now }.minOrNull()
        hasTournamentInProgress.value = starts.any { it <= now }
    }

    fun refreshUnreadMessagesCount() {
        val playerId = identifiedPlayerId.value?.takeIf { isLoggedIn.value } ?: return run { unreadMessagesCount.value = 0 }
        viewModelScope.launch {
            repository.getUnreadCount(playerId).onSuccess { unreadMessagesCount.value = it }
        }
    }

    /** A player who organizes tournaments is a manager; those in progress can be managed. */
    fun refreshManageableTournaments() {
        if (!isLoggedIn.value) return
        viewModelScope.launch {
            repository.getOrganizedTournaments().onSuccess { tournaments ->
                isTournamentManager.value = tournaments.isNotEmpty()
                hasManageableTournaments.value = tournaments.any { it.lifecycleStatus == 1 }
            }
        }
    }

    suspend fun resolveDirectConversationId(idPlayer: Int): Int? {
        val me = identifiedPlayerId.value ?: return null
        return repository.getDirectConversationId(me, idPlayer).getOrNull()
    }

    fun onLoggedIn() {
        refreshRegisteredTournamentsCount()
        refreshUnreadMessagesCount()
        refreshManageableTournaments()
    }

    /** The token expired: it is dropped, the rest of the device's settings stay. */
    fun onUnauthorized() {
        viewModelScope.launch { AuthSessionPersister.clear(authPreferences) }
    }

    fun selectClub(club: String) {
        viewModelScope.launch { clubPreferences.setSelectedClub(club) }
    }

    fun clearSelectedClub() {
        selectedClub.value = null
        viewModelScope.launch { clubPreferences.clearSelectedClub() }
    }

    fun logout() {
        viewModelScope.launch {
            AuthSessionPersister.clear(authPreferences)
            clubPreferences.clear()
        }
    }

    fun resetAllSettings() = logout()
}
