/*
 * Loads the identified player's linked Lichess and Chess.com usernames, fetches recent games from
 * each platform in parallel, and publishes one merged list through a state flow. load() drives the
 * whole path: preferences give the player id, settings give the usernames, and each repository
 * returns its games. The extension functions at the bottom map both game types into
 * OnlineGameSummary rows before they are sorted. Fetched Chess.com games are also written to a
 * shared cache.
 */
package org.zalvobex.app.ui.performance.online

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.firebase.crashlytics.FirebaseCrashlytics

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first

import org.zalvobex.app.data.local.ClubPreferences
import org.zalvobex.app.data.remote.dto.LichessGame
import org.zalvobex.app.data.repository.ChessComGame
import org.zalvobex.app.data.repository.ChessComGameCache
import org.zalvobex.app.data.repository.ChessComResult
import org.zalvobex.app.data.repository.ChessComRepository
import org.zalvobex.app.data.repository.ZalvobexRepository
import org.zalvobex.app.data.repository.LichessRepository
import org.zalvobex.app.ui.common.UiState
import org.zalvobex.app.ui.common.toFriendlyMessage

class OnlineGamesViewModel(
    private val repository: ZalvobexRepository,
    private val lichessRepository: LichessRepository,
    private val chessComRepository: ChessComRepository,
    private val clubPreferences: ClubPreferences,
) : ViewModel() {

    /**
     * Starts as Loading, so observers see Loading until load() runs and finishes.
     */
    private val _state = MutableStateFlow<UiState<OnlineGamesData>>(UiState.Loading)
    val state: StateFlow<UiState<OnlineGamesData>> = _state.asStateFlow()

    /**
     * Load both platforms independently and merge their game lists. A failure on
     * one platform degrades to "that source has no games" rather than failing
     * the whole screen.
     */
    fun load() {
        viewModelScope.launch {
            _state.value = UiState.Loading
            try {
                // Only the first emitted player id is used; later changes need another load()
                // call.
                val playerId = clubPreferences.identifiedPlayerId.first()
                // With no identified player, settings stay null and both usernames end up null; a
                // failed settings request throws into the catch below.
                val settings = playerId?.let { repository.getLichessSettings(it).getOrThrow() }
                // Blank usernames count as unlinked, so "" and "  " behave like null.
                val lichess = settings?.lichessUsername?.takeIf { it.isNotBlank() }
                val chessCom = settings?.chessComUsername?.takeIf { it.isNotBlank() }
                if (lichess == null && chessCom == null) {
                    _state.value = UiState.Success(
                        OnlineGamesData(lichessUsername = null, chessComUsername = null, games = emptyList()),
                    )
                    return@launch
                }

                // Each fetch asks for at most 50 games, so the merged list holds up to 100. A
                // failed fetch becomes an empty list, so one platform failing never fails the
                // other.
                // Both platforms are fetched in parallel.
                val (lichessGames, chessComGames) = coroutineScope {
                    // A fetch Result failure becomes an empty list, but any exception thrown
                    // outside Result cancels the sibling async and reaches the catch through
                    // coroutineScope.
                    val lichessDeferred = async { lichess?.let { lichessRepository.fetchGames(it, max = 50).getOrElse { emptyList() } } ?: emptyList() }
                    val chessComDeferred = async { chessCom?.let { chessComRepository.fetchGames(it, max = 50).getOrElse { emptyList() } } ?: emptyList() }
                    lichessDeferred.await() to chessComDeferred.await()
                }

                // Keep the fetched Chess.com games in the shared cache.
                ChessComGameCache.putAll(chessComGames)

                // lichessGames is empty whenever lichess is null, so the empty-string fallback
                // never gets matched against a player.
                val lichessSummaries = lichessGames.map { it.toSummary(lichessUser = lichess ?: "") }
                val chessComSummaries = chessComGames.map { it.toSummary() }
                // Ties on createdAt keep Lichess rows ahead of Chess.com rows, because the sort is
                // stable and Lichess games come first in the concatenation.
                val merged = (lichessSummaries + chessComSummaries).sortedByDescending { it.createdAt }
                _state.value = UiState.Success(
                    OnlineGamesData(
                        lichessUsername = lichess,
                        chessComUsername = chessCom,
                        games = merged,
                    ),
                )
            } catch (e: Exception) {
                // Only exceptions thrown outside the per-platform fetches reach here, such as
                // reading preferences, the settings request or mapping games.
                FirebaseCrashlytics.getInstance().recordException(e)
                _state.value = UiState.Error(e.toFriendlyMessage())
            }
        }
    }
}

internal fun LichessGame.toSummary(lichessUser: String): OnlineGameSummary {
    // The name match ignores case, so "alice" matches "Alice". A white player with no user gives a
    // null name, which never equals the username, so that game is read as if the linked player
    // were black.
    val iAmWhite = players.white.user?.name.equals(lichessUser, ignoreCase = true)
    val me = if (iAmWhite) players.white else players.black
    val opponent = if (iAmWhite) players.black else players.white
    // A null winner counts as a draw. For example, with winner "black" and iAmWhite false, false
    // == false gives WIN.
    val result = when {
        winner == null -> OnlineGameResult.DRAW
        (winner == "white") == iAmWhite -> OnlineGameResult.WIN
        else -> OnlineGameResult.LOSS
    }
    // The speed label only capitalises its first character, so "blitz" becomes "Blitz" and an
    // empty string stays empty.
    return OnlineGameSummary(
        source = OnlineGameSource.LICHESS,
        id = id,
        opponentName = opponent.displayName(),
        myRating = me.rating,
        result = result,
        speedLabel = speed.replaceFirstChar { it.uppercase() },
        createdAt = createdAt,
        openingName = opening?.name,
    )
}

internal fun ChessComGame.toSummary(): OnlineGameSummary = OnlineGameSummary(
    source = OnlineGameSource.CHESSCOM,
    id = id,
    opponentName = opponentName,
    myRating = myRating,
    result = when (result) {
        // The when is exhaustive over ChessComResult, so adding a new result value will stop this
        // from compiling until it is mapped here.
        ChessComResult.WIN -> OnlineGameResult.WIN
        ChessComResult.LOSS -> OnlineGameResult.LOSS
        ChessComResult.DRAW -> OnlineGameResult.DRAW
    },
    speedLabel = speed.replaceFirstChar { it.uppercase() },
    createdAt = createdAt,
    openingName = openingName,
)
