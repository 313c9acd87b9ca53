package org.zalvobex.app.ui.performance.online

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.zalvobex.app.data.remote.dto.LichessGame
import org.zalvobex.app.data.repository.ChessComGame
import org.zalvobex.app.data.repository.ChessComResult

private const val GAMES_LIMIT_PER_SOURCE = 50

/**
 * Loads the user's recent online games from Lichess and Chess.com. Both sources
 * are fetched in parallel and surfaced as a single list sorted by recency,
 * each entry tagged by [OnlineGameSource].
 *
 * Partial failure is tolerated: if one source errors, its exception message is
 * collected in the result's errors while games from the other source are still
 * shown rather than hiding everything behind a single error state — see
 * [loadGames].
 */
@HiltViewModel(assistedFactory = OnlineGamesViewModel.OnlineGamesViewModelFactory::class)
class OnlineGamesViewModel @AssistedInject constructor(
  @Assisted private val lichessUsername: String,
  private val lichessApiService: LichessApiService,
  private val chessComGameFetcher: ChessComGameFetcher,
) : ViewModel() {

  @AssistedFactory
  fun interface OnlineGamesViewModelFactory {
    fun create(lichessUsername: String): OnlineGamesViewModel
  }

  private val _uiState = MutableStateFlow(OnlineGamesUiState(isLoading = true))
  val uiState: StateFlow<OnlineGamesUiState> = _uiState

  init {
    reload()
  }

  fun reload() {
    viewModelScope.launch {
      // The previous games and ratings stay visible while a reload runs; only the loading flag and
      // error are reset.
      _uiState.update { it.copy(isLoading = true, errorMessage = null) }

      var gamesError: String? = null
      // Partial errors from loadGames are kept alongside the games that did load; only a thrown
      // exception empties the list.
      val games = runCatching { loadGames() }
        .onSuccess { result ->
          if (result.errors.isNotEmpty()) gamesError = result.errors.joinToString(", ")
        }
        .map { it.data }
        .getOrElse { throwable ->
          gamesError = throwable.message ?: "Couldn't load your online games."
          emptyList()
        }

      var ratingsError: String? = null
      val ratings = runCatching {
        val user = lichessApiService.fetchUser(lichessUsername)
        LichessRatingsAdapter.fromUser(user)
      }.onSuccess { result ->
        if (result.error != null) ratingsError = result.error
      }.getOrElse { throwable ->
        ratingsError = throwable.message ?: "Couldn't load your online ratings."
        emptyList()
      }

      _uiState.update {
        it.copy(
          isLoading = false,
          games = games,
          ratings = ratings,
          errorMessage = gamesError ?: ratingsError,
        )
      }
    }
  }

  /**
   * Each Lichess fetch is wrapped in runCatching inside its async, so a failure becomes a value
   * instead of cancelling the sibling Chess.com fetch through the shared coroutineScope.
   */
  private suspend fun loadGames(): FetchResult<List<OnlineGameSummary>> = coroutineScope {
    val lichessDeferred = async {
      runCatching {
        lichessApiService
          .fetchRecentGames(lichessUsername, GAMES_LIMIT_PER_SOURCE)
          .map { game -> game.toSummary(lichessUsername) }
      }
    }
    // No runCatching here, so this fetcher appears to return a Result itself; if it threw instead,
    // the exception would cancel the Lichess fetch and reach reload's runCatching.
    val chessComDeferred = async { chessComGameFetcher.fetchRecentGames() }

    val lichessResult = lichessDeferred.await()
    val chessComResult = chessComDeferred.await()

    val combined = buildList {
      lichessResult.onSuccess { addAll(it) }
      chessComResult.onSuccess { games -> addAll(games.map { it.toSummary() }) }
    }
    val errors = listOfNotNull(
      lichessResult.exceptionOrNull()?.message,
      chessComResult.exceptionOrNull()?.message,
    )
    // Sorting after merging interleaves the two sources by time, giving up to 100 games newest
    // first.
    FetchResult(
      data = combined.sortedByDescending { it.playedAtEpochMs },
      errors = errors,
    )
  }
}

private fun LichessGame.toSummary(myUsername: String): OnlineGameSummary {
  // A missing white user name compares as not equal, so the player is then treated as Black.
  val iAmWhite = players.white.user?.name.equals(myUsername, ignoreCase = true)
  val me = if (iAmWhite) players.white else players.black
  val opponent = if (iAmWhite) players.black else players.white
  val result = when {
    // A null winner is read as a draw, so aborted or unfinished games with no winner also count as
    // draws.
    winner == null -> OnlineGameResult.DRAW
    (winner == "white") == iAmWhite -> OnlineGameResult.WIN
    else -> OnlineGameResult.LOSS
  }
  return OnlineGameSummary(
    source = OnlineGameSource.LICHESS,
    gameId = id,
    opponentName = opponent.displayName(),
    myRating = me.rating,
    result = result,
    speedLabel = speed.replaceFirstChar { it.uppercase() },
    playedAtEpochMs = createdAt,
    openingName = opening?.name,
  )
}

private fun ChessComGame.toSummary(): OnlineGameSummary = OnlineGameSummary(
  source = OnlineGameSource.CHESSCOM,
  gameId = id,
  opponentName = opponentName,
  myRating = myRating,
  result = when (result) {
    ChessComResult.WIN -> OnlineGameResult.WIN
    ChessComResult.LOSS -> OnlineGameResult.LOSS
    ChessComResult.DRAW -> OnlineGameResult.DRAW
  },
  speedLabel = speed.replaceFirstChar { it.uppercase() },
  playedAtEpochMs = createdAt,
  openingName = openingName,
)
