/*
 * Holds one tournament's detail state and runs registration and its cancellation. load passes the
 * identified player id and the stored pre-registration contact id to getTournament. Each action
 * goes through change, which reports the error and then reloads both the tournament and its
 * registrants. registrationWindow classifies the tournament's timestamps against now.
 */
package org.zalvobex.app.ui.tournaments

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import org.zalvobex.app.data.local.AuthSession
import org.zalvobex.app.data.local.ClubPreferences
import org.zalvobex.app.data.remote.dto.PreRegistrationRequest
import org.zalvobex.app.data.remote.dto.RegisteredPlayer
import org.zalvobex.app.data.remote.dto.TournamentSummary
import org.zalvobex.app.data.repository.ZalvobexRepository
import org.zalvobex.app.ui.common.UiState
import org.zalvobex.app.ui.common.toFriendlyMessage
import org.zalvobex.app.ui.common.toUiState
import java.time.LocalDateTime

/** One tournament of the event, with the player's registration to it. */
@Serializable
data class TournamentEventOption(
    val idTournament: Int,
    val name: String,
    val isRegistered: Boolean,
)

/** Where the tournament's registration stands at [now]. */
internal fun registrationWindow(t: TournamentSummary, now: LocalDateTime = LocalDateTime.now()): RegistrationWindow = when {
    /**
     * Checks run in order, so a tournament that has started is STARTED even if registration closed
     * earlier. A missing timestamp skips its check, and all missing gives OPEN. A time equal to
     * the opening or closing time still counts as OPEN. A malformed timestamp makes
     * LocalDateTime.parse throw.
     */
    t.startDateTime?.let { LocalDateTime.parse(it) <= now } == true -> RegistrationWindow.STARTED
    t.registrationOpens?.let { now < LocalDateTime.parse(it) } == true -> RegistrationWindow.NOT_YET_OPEN
    t.registrationCloses?.let { now > LocalDateTime.parse(it) } == true -> RegistrationWindow.CLOSED
    else -> RegistrationWindow.OPEN
}

/** The tournament and its registration: by the identified player, or by name and FIDE id on this device. */
class TournamentDetailViewModel(
    private val repository: ZalvobexRepository,
    private val clubPreferences: ClubPreferences,
) : ViewModel() {
    private val _state = MutableStateFlow<UiState<TournamentDetailData>>(UiState.Loading)
    val state: StateFlow<UiState<TournamentDetailData>> = _state.asStateFlow()
    /** Null while the registrants load. */
    val registrants = MutableStateFlow<List<RegisteredPlayer>?>(null)
    val registering = MutableStateFlow(false)
    val error = MutableStateFlow<String?>(null)
    val identifiedPlayerId = clubPreferences.identifiedPlayerId

    fun load(id: Int) {
        viewModelScope.launch {
            val contact = clubPreferences.preRegistrationContactId.first()
            // isLoggedIn is read from AuthSession when the load finishes and is not kept in sync
            // afterwards.
            _state.value = repository.getTournament(id, clubPreferences.identifiedPlayerId.first(), contact)
                .map { TournamentDetailData(it.tournament, it.eventoNome, it.options, AuthSession.accessToken != null) }
                .toUiState()
        }
    }

    fun register(id: Int, name: String? = null, idFide: Int? = null) = change(id) {
        val playerId = clubPreferences.identifiedPlayerId.first()
        // When no player is identified, the returned userId is parsed and kept as the contact id
        // for later loads and cancellation. A non-numeric userId stores nothing. The mapping turns
        // the result into Unit.
        repository.register(id, PreRegistrationRequest(playerId, name?.trim(), idFide)).map { result ->
            if (playerId == null) result.userId.toIntOrNull()?.let { clubPreferences.setPreRegistrationContactId(it) }
        }
    }

    fun cancel(id: Int) = change(id) {
        // An identified player is sent as their id. Otherwise the contact id is sent with a c
        // before it, so contact 57 is sent as c57.
        val registrant = clubPreferences.identifiedPlayerId.first()?.toString()
            ?: "c" + clubPreferences.preRegistrationContactId.first()
        repository.cancelRegistration(id, registrant)
    }

    private fun change(id: Int, call: suspend () -> Result<Any>) {
        viewModelScope.launch {
            registering.value = true
            // A success sets error back to null, clearing any earlier message.
            error.value = call().exceptionOrNull()?.toFriendlyMessage()
            registering.value = false
            load(id)
            loadRegistrants(id)
        }
    }

    fun loadRegistrants(id: Int) {
        // A failed fetch shows as an empty list. The list is not reset to null here, so later
        // reloads keep the old list until the new one arrives.
        viewModelScope.launch { registrants.value = repository.getRegistrants(id).getOrDefault(emptyList()) }
    }
}
