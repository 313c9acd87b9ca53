package org.zalvobex.app.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Badge
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.zalvobex.app.R
import org.zalvobex.app.data.remote.apiErrorMessage
import java.io.IOException
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/** What a screen shows while its data loads, once it is there, or when loading failed. */
sealed interface UiState<out T> {
    /**
     * Loading and Error carry Nothing, so with out T they fit any UiState<T>.
     */
    data object Loading : UiState<Nothing>
    data class Success<T>(val data: T) : UiState<T>
    data class Error(val message: String) : UiState<Nothing>
}

/**
 * A failure keeps only its display message, not the throwable.
 */
fun <T> Result<T>.toUiState(): UiState<T> = fold(
    onSuccess = { UiState.Success(it) },
    onFailure = { UiState.Error(it.toFriendlyMessage()) },
)

/** The backend's own message where it sent one, else a plain one for network and other faults. */
fun Throwable.toFriendlyMessage(): String =
    apiErrorMessage() ?: if (this is IOException) "Errore di rete. Controlla la connessione." else message ?: "Errore"

/** An ISO date or date-time ("2025-03-09", "2025-03-09T18:30:00") as "9 marzo 2025"; other text as it is. */
fun toItalianDate(s: String): String =
    runCatching { LocalDate.parse(s.take(10)).format(DateTimeFormatter.ofPattern("d MMMM yyyy", Locale.ITALIAN)) }
        .getOrDefault(s)

/** What [load] answers, as a UiState: loaded again when one of [keys] changes, and on the retry it returns. */
@Composable
fun <T> loadedState(vararg keys: Any?, load: suspend () -> Result<T>): Pair<UiState<T>, () -> Unit> {
    // Remembered without keys: when keys change, the previous result stays on screen until the new
    // load ends, not Loading.
    var state by remember { mutableStateOf<UiState<T>>(UiState.Loading) }
    var attempt by remember { mutableIntStateOf(0) }
    // Bumping attempt restarts the effect with the same keys, which is what retry does. A key
    // change cancels a running load.
    LaunchedEffect(*keys, attempt) { state = load().toUiState() }
    return state to { attempt++ }
}

@Composable
fun <T> UiStateContent(
    state: UiState<T>,
    onRetry: () -> Unit,
    content: @Composable (T) -> Unit,
) {
    when (state) {
        is UiState.Loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
        is UiState.Error -> Column(
            Modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(state.message, textAlign = TextAlign.Center, color = MaterialTheme.colorScheme.error)
            TextButton(onClick = onRetry) { Text(stringResource(R.string.error_retry)) }
        }
        is UiState.Success -> content(state.data)
    }
}

/** A count in the corner of the box, hidden at zero. */
@Composable
fun BoxScope.ZalvobexCountBadge(count: Int) {
    // Zero and negative counts hide the badge. Above 99 it shows "99+".
    if (count > 0) {
        Badge(Modifier.align(Alignment.TopEnd)) { Text(if (count > 99) "99+" else count.toString()) }
    }
}
