/*
 * Runs the organizer's view of one tournament's rounds. The screen gets a view model built on the
 * app repository and starts loading. Once the rounds are loaded, it passes every view-model flow,
 * the round selection and the dialog state to RoundsContent. Tapping a pairing stores it in the
 * shared dialog state, which opens a dialog that submits a result or clears it. Each view-model
 * action goes through act, which sets busy, reports a failure to its callback and then reloads the
 * whole tournament. Row composables, the prize list and the default round choice complete the
 * file.
 */
package org.zalvobex.app.ui.tournamentmanager

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.zalvobex.app.ZalvobexApplication
import org.zalvobex.app.data.repository.ZalvobexRepository
import org.zalvobex.app.ui.common.UiState
import org.zalvobex.app.ui.common.UiStateContent
import org.zalvobex.app.ui.common.toFriendlyMessage
import org.zalvobex.app.ui.common.toUiState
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

/** The manager's view of a tournament: its rounds (or, before the first, its entrants), standings and prizes. */
@Composable
fun TournamentManagerRoundsScreen(idTournament: Int, initialRound: Int) {
    val context = LocalContext.current
    val app = context.applicationContext as ZalvobexApplication
    // The factory runs only when no view model of this type exists yet for the current owner.
    // Later compositions get the same instance.
    val vm: TournamentManagerRoundsViewModel = viewModel(
        factory = viewModelFactory { initializer { TournamentManagerRoundsViewModel(app.repository) } },
    )
    val rounds by vm.rounds.collectAsState()
    // Saved across recreation. An initial round of 0 or below becomes null, meaning no round is
    // chosen yet.
    val selectedRound = rememberSaveable { mutableStateOf<Int?>(initialRound.takeIf { it > 0 }) }
    // Plain remember, so an open result dialog is not restored after recreation.
    val resultDialogPairing = remember { mutableStateOf<Pairing?>(null) }
    LaunchedEffect(idTournament) { vm.load(idTournament) }
    // Retry calls load again, which refetches every flow, not just the rounds.
    UiStateContent(rounds, { vm.load(idTournament) }) { list ->
        RoundsContent(
            list, vm.totalRounds.collectAsState().value, selectedRound, vm.standings.collectAsState(), vm.viewMode.collectAsState(),
            vm.entrants.collectAsState(), resultDialogPairing, vm, idTournament, context, vm.busy.collectAsState(),
        )
    }
    // The dialog is open while a pairing is stored, and a missing side is titled BYE. The clear
    // button appears only when the pairing already has a result, and it submits null.
    resultDialogPairing.value?.let { pairing ->
        AlertDialog(
            onDismissRequest = { resultDialogPairing.value = null },
            title = { Text("${pairing.white?.name ?: "BYE"} – ${pairing.black?.name ?: "BYE"}") },
            text = {
                Column {
                    // Each choice closes the dialog before submitting, so the dialog is gone even
                    // if the call later fails. Failures arrive through the error callback.
                    listOf("1-0", "½-½", "0-1").forEach { result ->
                        TextButton(onClick = {
                            resultDialogPairing.value = null
                            vm.submitResult(idTournament, pairing.id, result, ShowErrorCallback(context))
                        }) { Text(result) }
                    }
                }
            },
            confirmButton = { TextButton(onClick = { resultDialogPairing.value = null }, content = closeLabel) },
            dismissButton = {
                if (pairing.result != null) TextButton(onClick = {
                    resultDialogPairing.value = null
                    vm.submitResult(idTournament, pairing.id, null, ShowErrorCallback(context))
                }, content = clearResultLabel)
            },
        )
    }
}

/** Rounds, standings, entrants and the view mode of one tournament, and the manager's actions on them. */
class TournamentManagerRoundsViewModel(private val repository: ZalvobexRepository) : ViewModel() {
    private val _rounds = MutableStateFlow<UiState<List<TournamentRound>>>(UiState.Loading)
    val rounds: StateFlow<UiState<List<TournamentRound>>> = _rounds.asStateFlow()
    val standings = MutableStateFlow<List<StandingsRow>>(emptyList())
    val entrants = MutableStateFlow<List<EntrantDto>>(emptyList())
    val viewMode = MutableStateFlow(TournamentViewMode.PAIRINGS)
    val totalRounds = MutableStateFlow(0)
    val busy = MutableStateFlow(false)

    /**
     * Fetches in sequence within one coroutine. A failed tournament or view-mode fetch keeps the
     * previous value, and failed standings or entrants become empty. The rounds result goes
     * through toUiState last, so the other flows are already set when the rounds state changes.
     */
    fun load(idTournament: Int) {
        viewModelScope.launch {
            // Only the tournament's turni value is kept, in totalRounds.
            repository.getTournament(idTournament, null, null).onSuccess { totalRounds.value = it.tournament.turni }
            repository.getViewMode(idTournament).onSuccess { viewMode.value = it }
            standings.value = repository.getStandings(idTournament).getOrDefault(emptyList())
            entrants.value = repository.getEntrants(idTournament).getOrDefault(emptyList())
            _rounds.value = repository.getRounds(idTournament).toUiState()
        }
    }

    /**
     * Passes an empty error callback, so a failed change is dropped silently. The mode is set
     * locally only on success, and act's reload fetches it again anyway.
     */
    fun setViewMode(idTournament: Int, mode: TournamentViewMode) = act(idTournament, {}) {
        repository.setViewMode(idTournament, mode).onSuccess { viewMode.value = mode }
    }

    fun generateRound(idTournament: Int, onError: (String) -> Unit) = act(idTournament, onError) { repository.generateRound(idTournament) }

    fun publishRound(idTournament: Int, roundId: Int, onError: (String) -> Unit) =
        act(idTournament, onError) { repository.publishRound(idTournament, roundId) }

    /** A null result cancels the one entered. */
    fun submitResult(idTournament: Int, pairingId: Int, result: String?, onError: (String) -> Unit) =
        act(idTournament, onError) { repository.submitResult(idTournament, pairingId, result) }

    /**
     * Every action reloads, whether it succeeded or failed. busy is cleared before the reload, and
     * load launches its own coroutine, so act does not wait for the refreshed data.
     */
    private fun act(idTournament: Int, onError: (String) -> Unit, call: suspend () -> Result<Any>) {
        viewModelScope.launch {
            busy.value = true
            call().onFailure { onError(it.toFriendlyMessage()) }
            busy.value = false
            load(idTournament)
        }
    }
}

/** Rounds played so far out of the planned ones. */
data class ElencoCountsProgress(val current: Int?, val total: Int, val complete: Boolean)

/**
 * Shows the name and a line with the status tag and progress. A null current reads as 0, so a null
 * current and a total of 7 give "tag · 0/7".
 */
@Composable
internal fun TournamentCard(t: TournamentSummary, filledPaids: String, progress: ElencoCountsProgress, onClick: () -> Unit, statusTag: String) {
    Card(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
        Text(t.name, Modifier.padding(12.dp), style = MaterialTheme.typography.titleMedium)
        Text("$statusTag · ${progress.current ?: 0}/${progress.total}", Modifier.padding(horizontal = 12.dp, vertical = 4.dp))
    }
}

/** The round waiting to be published if there is one, else the selection if it exists, else the latest. */
internal fun selectDefaultRound(rounds: List<TournamentRound>, selected: MutableState<Int?>) {
    // A Pending round wins over any selection. For rounds 1 to 3 with none pending, a selection of
    // 2 stays, a selection of 5 or null becomes 3, and an empty list sets null.
    val pending = rounds.firstOrNull { it.status == "Pending" }
    if (pending != null) {
        selected.value = pending.roundNumber
    } else if (rounds.none { it.roundNumber == selected.value }) {
        selected.value = rounds.maxOfOrNull { it.roundNumber }
    }
}

@Composable
internal fun PremiazioneContent(sections: PrizeSections, modifier: Modifier) {
    // Builds three sections, each with its title and a placeholder line when it is empty. Each
    // band or category group adds its label item, then one item per row. Each row's content is
    // built from the list and then invoked with the item scope and the index.
    LazyColumn(modifier.fillMaxWidth().padding(16.dp)) {
        item(content = prizesHeading)
        item(content = overallSectionTitle)
        if (sections.assoluti.isEmpty()) item(content = noPrizeDataText)
        items(sections.assoluti.size) { PrizeRowItemContent(sections.assoluti)(this, it) }
        item(content = bandsSectionTitle)
        if (sections.fasce.isEmpty()) item(content = noPrizeDataText)
        sections.fasce.forEach { group ->
            item { BandLabelItem(group)(this) }
            items(group.rows.size) { PrizeRowItemContent(group.rows)(this, it) }
        }
        item(content = categoriesSectionTitle)
        if (sections.categorie.isEmpty()) item(content = noPrizeDataText)
        sections.categorie.forEach { group ->
            item { CategoryLabelItem(group)(this) }
            items(group.rows.size) { CategoryPrizeItemContent(group.rows)(this, it) }
        }
    }
}

@Composable
internal fun EntrantsContent(entrants: List<EntrantDto>, modifier: Modifier) {
    LazyColumn(modifier.fillMaxWidth().padding(16.dp)) {
        // The header counts every entrant in the list.
        item { Text("Iscritti: ${entrants.size}", style = MaterialTheme.typography.titleMedium) }
        items(entrants.size) { EntrantsItemContent(entrants)(this, it) }
    }
}

@Composable
internal fun LazyItemScope.StandingsItem(row: StandingsRow) = OrganizerStandingsRow(row)

/**
 * Tapping the row stores this pairing in the dialog state, which opens the result dialog in
 * TournamentManagerRoundsScreen.
 */
@Composable
internal fun LazyItemScope.PairingItem(pairing: Pairing, resultDialogPairing: MutableState<Pairing?>) =
    OrganizerPairingRow(pairing, OpenResultDialog(pairing, resultDialogPairing))

internal fun generateRoundCallback(context: Context): (String) -> Unit = ShowErrorCallback(context)

internal fun publishRoundCallback(context: Context): (String) -> Unit = ShowErrorCallbackAlt(context)

/**
 * Shows the message as a long toast.
 */
internal fun showError(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
}

/**
 * A function object for a row's tap. Invoking it writes the pairing into the shared state.
 */
internal class OpenResultDialog(private val pairing: Pairing, private val state: MutableState<Pairing?>) : () -> Unit {
    override fun invoke() {
        state.value = pairing
    }
}

/**
 * The rating, when present, is appended in parentheses, so name A with 1850 gives "A (1850)".
 */
@Composable
internal fun EntrantRow(r: EntrantDto) = Text(r.name + (r.rating?.let { " ($it)" } ?: ""), Modifier.padding(vertical = 4.dp))

@Composable
internal fun OrganizerPairingRow(pairing: Pairing, onClick: () -> Unit) {
    // Shows the board, both sides (BYE for a missing one) and the result, which is blank until
    // entered. The whole row is the tap target.
    Text(
        "${pairing.board}. ${pairing.white?.name ?: "BYE"} - ${pairing.black?.name ?: "BYE"}  ${pairing.result ?: ""}",
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 8.dp),
    )
}

@Composable
internal fun OrganizerStandingsRow(row: StandingsRow) = Text("${row.rank}. ${row.name}  ${row.points}", Modifier.padding(vertical = 4.dp))

/**
 * A null title or rating is dropped. Rank 1, title FM, name X, rating 2300 and amount 100 give "1.
 * FM X (2300)  € 100", and without title or rating the line is "1. X  € 100".
 */
@Composable
internal fun PrizeRowCard(row: PrizeRow) =
    Text("${row.rank}. ${listOfNotNull(row.title, row.name).joinToString(" ")}${row.rating?.let { " ($it)" } ?: ""}  € ${row.amount}")

@Composable
internal fun PrizeGroupLabel(group: PrizeGroup) = Text(group.label, style = MaterialTheme.typography.titleSmall)

@Composable
internal fun PrizeSectionTitle(title: String) = Text(title, style = MaterialTheme.typography.titleMedium)
