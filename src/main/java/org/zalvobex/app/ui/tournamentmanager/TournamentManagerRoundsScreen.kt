package org.zalvobex.app.ui.tournamentmanager

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import org.zalvobex.app.data.remote.dto.EntrantDto
import org.zalvobex.app.data.remote.dto.Pairing
import org.zalvobex.app.data.remote.dto.StandingsRow
import org.zalvobex.app.data.remote.dto.TournamentRound
import org.zalvobex.app.data.remote.dto.TournamentSummary
import org.zalvobex.app.data.remote.dto.TournamentViewMode
import org.zalvobex.app.ui.performance.CenteredMessage

@Composable
fun TournamentManagerRoundsScreen(idTournament: Int, initialRound: Int) {
    CenteredMessage("Turni")
}

class TournamentManagerRoundsViewModel : ViewModel() {
    fun setViewMode(idTournament: Int, mode: TournamentViewMode) {}
    fun generateRound(idTournament: Int, onError: (String) -> Unit) {}
    fun publishRound(idTournament: Int, roundId: Int, onError: (String) -> Unit) {}
}

/** Rounds played so far out of the planned ones. */
data class ElencoCountsProgress(val current: Int?, val total: Int, val complete: Boolean)

@Composable
internal fun TournamentCard(t: TournamentSummary, filledPaids: String, progress: ElencoCountsProgress, onClick: () -> Unit, statusTag: String) {
    Card(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
        Text(t.name, Modifier.padding(12.dp), style = MaterialTheme.typography.titleMedium)
        Text("$statusTag · ${progress.current ?: 0}/${progress.total}", Modifier.padding(horizontal = 12.dp, vertical = 4.dp))
    }
}

internal fun selectDefaultRound(rounds: List<TournamentRound>, selected: MutableState<Int?>) {
    if (rounds.none { it.roundNumber == selected.value }) selected.value = rounds.maxOfOrNull { it.roundNumber }
}

internal fun computePrizeSections(standings: List<StandingsRow>, playerTitles: Map<Int, String?>): PrizeSections =
    PrizeSections(emptyList(), emptyList(), emptyList())

@Composable
internal fun PremiazioneContent(sections: PrizeSections, modifier: Modifier) {
    CenteredMessage("Premiazione")
}

@Composable
internal fun EntrantsContent(entrants: List<EntrantDto>, modifier: Modifier) {
    entrants.forEach { EntrantRow(it) }
}

@Composable
internal fun LazyItemScope.StandingsItem(row: StandingsRow) = OrganizerStandingsRow(row)

@Composable
internal fun LazyItemScope.PairingItem(pairing: Pairing, resultDialogPairing: MutableState<Pairing?>) =
    OrganizerPairingRow(pairing, OpenResultDialog(pairing, resultDialogPairing))

internal fun generateRoundCallback(context: Context): (String) -> Unit = ShowErrorCallback(context)

internal fun publishRoundCallback(context: Context): (String) -> Unit = ShowErrorCallbackAlt(context)

internal fun showError(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
}

internal class OpenResultDialog(private val pairing: Pairing, private val state: MutableState<Pairing?>) : () -> Unit {
    override fun invoke() {
        state.value = pairing
    }
}

@Composable
internal fun EntrantRow(r: EntrantDto) = Text(r.name + (r.rating?.let { " ($it)" } ?: ""), Modifier.padding(vertical = 4.dp))

@Composable
internal fun OrganizerPairingRow(pairing: Pairing, onClick: () -> Unit) {
    Text(
        "${pairing.board}. ${pairing.white?.name ?: "BYE"} - ${pairing.black?.name ?: "BYE"}  ${pairing.result ?: ""}",
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 8.dp),
    )
}

@Composable
internal fun OrganizerStandingsRow(row: StandingsRow) = Text("${row.rank}. ${row.name}  ${row.points}", Modifier.padding(vertical = 4.dp))

@Composable
internal fun PrizeRowCard(row: PrizeRow) = Text("${row.rank}. ${row.name}  € ${row.amount}")

@Composable
internal fun PrizeGroupLabel(group: PrizeGroup) = Text(group.label, style = MaterialTheme.typography.titleSmall)

@Composable
internal fun PrizeSectionTitle(title: String) = Text(title, style = MaterialTheme.typography.titleMedium)
