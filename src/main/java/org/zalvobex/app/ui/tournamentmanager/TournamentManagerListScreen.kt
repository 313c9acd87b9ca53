/*
 * Shows the tournaments a manager can handle, either as a scrollable list of cards or as a centred
 * message when the list is empty. The screen builds its view model from the application's
 * repository and collects its state. It asks the view model to load once when the screen is first
 * composed, and again on retry. Each card passes the tournament id and its round count back
 * through onOpenTournament.
 */
package org.zalvobex.app.ui.tournamentmanager

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import org.zalvobex.app.ZalvobexApplication
import org.zalvobex.app.data.remote.dto.TournamentSummary
import org.zalvobex.app.ui.common.UiStateContent

/** Elenco tornei riservati al Torneo manager. */
@Composable
fun TournamentManagerListScreen(onOpenTournament: (Int, Int) -> Unit) {
    // The cast throws if the application class is not ZalvobexApplication, so this screen needs
    // that app context.
    val app = LocalContext.current.applicationContext as ZalvobexApplication
    // viewModel() keeps one instance per owner, so the factory runs only when no instance exists
    // yet.
    val vm: TournamentManagerListViewModel = viewModel(
        factory = viewModelFactory { initializer { TournamentManagerListViewModel(app.repository) } },
    )
    val state by vm.state.collectAsState()
    // Because the key is Unit, load runs once when the screen enters composition rather than on
    // every recomposition.
    LaunchedEffect(Unit) { vm.load() }

    UiStateContent(state = state, onRetry = { vm.load() }) { tornei ->
        if (tornei.isEmpty()) {
            // An empty list shows a message instead of an empty LazyColumn.
            EmptyContent()
        } else {
            TournamentManagerList(tornei, onOpenTournament)
        }
    }
}

@Composable
private fun EmptyContent() {
    Box(Modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.Center) {
        Text(
            "Nessun torneo in corso da gestire.",
            style = MaterialTheme.typography.bodyLarge, textAlign = TextAlign.Center,
        )
    }
}

@Composable
private fun TournamentManagerList(tornei: List<TournamentSummary>, onOpenTournament: (Int, Int) -> Unit) {
    LazyColumn(Modifier.fillMaxSize().padding(16.dp)) {
        // Keying rows by id ties each row to its tournament when the list changes. Duplicate ids
        // make LazyColumn throw.
        items(tornei, key = { it.id }) { t ->
            Box(
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = 4.dp)
            ) {
                // Progress is currentRound out of turni, and finished tournaments are tagged
                // CHIUSO. A tap passes id, then turni.
                TournamentCard(
                    t = t,
                    filledPaids = "",
                    progress = ElencoCountsProgress(current = t.currentRound, total = t.turni, complete = t.tournamentFinished),
                    onClick = { onOpenTournament(t.id, t.turni) },
                    statusTag = if (t.tournamentFinished) "CHIUSO" else "IN CORSO",
                )
            }
        }
    }
}
