/*
 * Shows a tournament's published rounds, a full-screen notice when a round is published, and a
 * small round marker for live tournaments. The pairings list loads rounds through loadedState and
 * orders them newest round first. Under each round heading it lists the boards in board order. The
 * notice offers either to dismiss it, or to dismiss it and open pairings for the id carried by the
 * event.
 */
package org.zalvobex.app.ui.pairings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import org.zalvobex.app.R
import org.zalvobex.app.ZalvobexApplication
import org.zalvobex.app.data.remote.dto.TournamentRound
import org.zalvobex.app.push.RoundPublishedEvent
import org.zalvobex.app.ui.common.UiStateContent
import org.zalvobex.app.ui.common.loadedState
import org.zalvobex.app.ui.performance.CenteredMessage

/** The published rounds, the latest first, each with its boards and results. */
@Composable
fun PairingsScreen(idTournament: Int) {
    val app = LocalContext.current.applicationContext as ZalvobexApplication
    val (state, retry) = loadedState(idTournament) { app.repository.getPublishedRounds(idTournament) }
    UiStateContent(state, retry) { rounds ->
        if (rounds.isEmpty()) return@UiStateContent CenteredMessage("Nessun turno pubblicato.")
        LazyColumn(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // All rounds share one LazyColumn, with a heading item followed by pairing rows.
            // Pairing ids used as keys must therefore be distinct across all rounds, not only
            // within one.
            rounds.sortedByDescending { it.roundNumber }.forEach { round ->
                item { Text("Turno ${round.roundNumber}", style = MaterialTheme.typography.titleMedium, modifier = Modifier.padding(top = 12.dp)) }
                items(round.pairings.sortedBy { it.board }, key = { it.id }) { p ->
                    Row(Modifier.fillMaxWidth()) {
                        Text("${p.board}.", Modifier.padding(end = 8.dp))
                        // A null player on either side shows as BYE and a null result as blank
                        // text. For example, board 3 with no black player reads "3.", then the
                        // white name, a dash and BYE.
                        Text("${p.white?.name ?: "BYE"} – ${p.black?.name ?: "BYE"}", Modifier.weight(1f))
                        Text(p.result ?: "")
                    }
                }
            }
        }
    }
}

/** Shown over every screen when a round is published; the button opens its pairings. */
@Composable
fun RoundPublishedOverlay(event: RoundPublishedEvent, onDismiss: () -> Unit, onOpenPairings: (Int) -> Unit) {
    // The box fills the whole screen with the backdrop colour and centers the card on it.
    Box(Modifier.fillMaxSize().background(Color(0xAA000000)), contentAlignment = Alignment.Center) {
        Card(Modifier.padding(24.dp)) {
            Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text(
                    stringResource(R.string.tournament_round_published_notification, event.roundNumber, event.tournamentName),
                    style = MaterialTheme.typography.titleMedium,
                )
                // Dismisses first, then asks the caller to open pairings with the event's
                // idTournamentRegistration.
                Button(onClick = { onDismiss(); onOpenPairings(event.idTournamentRegistration) }) { Text("Abbinamenti") }
                // This button only dismisses the notice.
                TextButton(onClick = onDismiss) { Text(stringResource(R.string.common_confirm)) }
            }
        }
    }
}

/** The red dot of a tournament being played now, in the top corner of its box. */
@Composable
fun BoxScope.LiveTournamentDot(size: Dp) {
    // As a BoxScope extension it can call align on the enclosing Box. It draws a circle of the
    // given size pinned to the top-start corner.
    Box(Modifier.align(Alignment.TopStart).size(size).background(Color(0xFFE5484D), CircleShape))
}
