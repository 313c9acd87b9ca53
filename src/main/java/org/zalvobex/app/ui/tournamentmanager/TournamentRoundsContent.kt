/*
 * Shows one tournament's rounds screen: a content area and a bottom row of action buttons, both
 * chosen from the current view mode and the state of the rounds. Round-derived flags computed at
 * the top (pending round, latest round complete, last round reached) drive which content branch
 * and which buttons appear. Every button sends its action through the view model with the
 * tournament id, and the new mode or round data comes back through the State parameters. The only
 * state written here is the selected round number, set by the default-round effect and by the
 * tabs, and read back to pick the round on screen.
 */
package org.zalvobex.app.ui.tournamentmanager

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Route
import androidx.compose.material.icons.filled.TableView
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.zalvobex.app.data.remote.dto.EntrantDto
import org.zalvobex.app.data.remote.dto.Pairing
import org.zalvobex.app.data.remote.dto.StandingsRow
import org.zalvobex.app.data.remote.dto.TournamentRound
import org.zalvobex.app.data.remote.dto.TournamentViewMode

/** Pannello principale: elenco partecipanti, accoppiamenti oppure classifica. */
@Composable
internal fun RoundsContent(
    rounds: List<TournamentRound>,
    totalRounds: Int,
    selectedRoundNumber: MutableState<Int?>,
    standings: State<List<StandingsRow>>,
    viewMode: State<TournamentViewMode>,
    entrants: State<List<EntrantDto>>,
    resultDialogPairing: MutableState<Pairing?>,
    viewModel: TournamentManagerRoundsViewModel,
    idTournament: Int,
    context: Context,
    busy: State<Boolean>
) {
    // Keyed on the number of rounds only, so the default selection runs again when a round is
    // added or removed, but not when an existing round's contents change.
    LaunchedEffect(rounds.size) {
        selectDefaultRound(rounds, selectedRoundNumber)
    }

    // Null when nothing is selected yet or the selected number matches no round; the pairings list
    // below then stays empty.
    val round = rounds.find { it.roundNumber == selectedRoundNumber.value }
    val hasPendingRound = rounds.any { it.status == "Pending" }
    // The latest round is the one with the highest roundNumber, whatever its position in the list.
    val latestRound = rounds.maxByOrNull { it.roundNumber }
    // With no rounds this is true. A latest round with no pairings also counts as complete,
    // because all() on an empty list is true.
    val canGenerateNext =
        latestRound == null || latestRound.pairings.all { it.result != null }
    // A totalRounds of zero or less means the last round is never reached. Example: totalRounds 5
    // and latest round 5 gives true, while no rounds compares 0 >= 5 and gives false.
    val isLastRound = totalRounds > 0 &&
        (latestRound?.roundNumber ?: 0) >= totalRounds
    // The tab position is the round's index in the list, or -1 if none is selected; the TabRow
    // clamps -1 to 0.
    val tabIndex = if (round != null) rounds.indexOfFirst { it.roundNumber == round.roundNumber } else -1

    // Titolo di ogni giocatore (per id), raccolto dagli accoppiamenti di tutti i turni.
    val playerTitles = remember(rounds) {
        // Absent white or black players are skipped. For an id seen in several pairings, the later
        // put overwrites the earlier one, so the last round in list order supplies the title.
        buildMap {
            rounds.forEach { r ->
                r.pairings.forEach { pairing ->
                    pairing.white?.let { put(it.id, it.title) }
                    pairing.black?.let { put(it.id, it.title) }
                }
            }
        }
    }

    Column(Modifier.fillMaxSize()) {
        // The prize view is checked first, so it wins even when there are no rounds.
        if (viewMode.value == TournamentViewMode.PREMIAZIONE) {
            val sections = remember(standings.value, playerTitles) {
                computePrizeSections(standings.value, playerTitles)
            }
            PremiazioneContent(sections, modifier = Modifier.weight(1f))
        } else if (rounds.isEmpty()) {
            // Turno 0 — solo elenco iscrizioni.
            EntrantsContent(entrants.value, modifier = Modifier.weight(1f))
        } else if (viewMode.value == TournamentViewMode.STANDINGS) {
            // With no rounds this branch is never reached, so an empty round list shows entrants
            // even in standings mode.
            val list = standings.value
            if (list.isEmpty()) {
                Box(Modifier.weight(1f).fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) {
                    Text(
                        text = "Classifica non ancora disponibile.",
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyLarge
                    )
                }
            } else {
                LazyColumn(Modifier.weight(1f).fillMaxWidth().padding(16.dp)) {
                    // entrantId is the item key, so it must be unique within the standings; a
                    // LazyColumn rejects duplicate keys.
                    items(list, key = { it.entrantId }) { row -> StandingsItem(row) }
                }
            }
        } else {
            // With a single round the tab row is hidden and that round's pairings are shown
            // directly.
            if (rounds.size > 1) {
                TabRow(selectedTabIndex = tabIndex.coerceAtLeast(0)) {
                    rounds.forEach { r ->
                        Tab(
                            selected = selectedRoundNumber.value == r.roundNumber,
                            onClick = { selectedRoundNumber.value = r.roundNumber },
                            text = { Text("Turno ${r.roundNumber}") },
                            icon = {
                                val resulted = r.pairings.all { it.result != null }
                                Icon(
                                    imageVector = if (resulted) Icons.Default.Check else Icons.Default.Refresh,
                                    contentDescription = null,
                                    tint = if (resulted) Color.Green else MaterialTheme.colorScheme.outline
                                )
                            }
                        )
                    }
                }
            }

            if (round != null) {
                LazyColumn(Modifier.weight(1f).fillMaxWidth().padding(16.dp)) {
                    // Pairings are sorted by id so their order stays stable whatever order the
                    // server sends. The id also serves as the unique item key.
                    items(round.pairings.sortedBy { it.id }, key = { it.id }) { pairing ->
                        PairingItem(pairing, resultDialogPairing)
                    }
                }
            }
        }

        // Visible buttons split the row's width equally through weight(1f).
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // In prize mode the only action is a return to the standings.
            if (viewMode.value == TournamentViewMode.PREMIAZIONE) {
                OutlinedButton(
                    onClick = { viewModel.setViewMode(idTournament, TournamentViewMode.STANDINGS) },
                    modifier = Modifier.weight(1f)
                ) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Icon(Icons.Default.TableView, null, Modifier.padding(bottom = 2.dp))
                        Text("Classifica")
                    }
                }
            } else {
                // In standings mode the toggle always appears so the user can go back. In pairings
                // mode it appears only when rounds exist, none is pending and the latest round has
                // every result.
                val showToggle = viewMode.value == TournamentViewMode.STANDINGS ||
                    (rounds.isNotEmpty() && !hasPendingRound && canGenerateNext)
                if (showToggle) {
                    OutlinedButton(
                        onClick = {
                            viewModel.setViewMode(
                                idTournament,
                                if (viewMode.value == TournamentViewMode.PAIRINGS)
                                    TournamentViewMode.STANDINGS
                                else
                                    TournamentViewMode.PAIRINGS
                            )
                        },
                        modifier = Modifier.weight(1f)
                    ) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Icon(
                                imageVector = if (viewMode.value == TournamentViewMode.PAIRINGS)
                                    Icons.Default.TableView else Icons.Default.Route,
                                contentDescription = null,
                                modifier = Modifier.padding(bottom = 2.dp)
                            )
                            Text(if (viewMode.value == TournamentViewMode.PAIRINGS) "Classifica" else "Accoppiam.")
                        }
                    }
                }

                // The generate button shows when there are no rounds. Otherwise it shows only when
                // no round is pending and the last round is not reached, and either the mode is
                // standings or the latest round still lacks results. Example: round 3 of 5 is
                // complete with nothing pending; pairings mode shows only the toggle, and
                // standings mode adds "Turno 4".
                val showGenerate = !(rounds.isNotEmpty() &&
                    (hasPendingRound || isLastRound ||
                        (viewMode.value != TournamentViewMode.STANDINGS && canGenerateNext)))
                if (showGenerate) {
                    // When shown in pairings mode because results are missing, the button stays
                    // disabled because enabled requires canGenerateNext.
                    Button(
                        onClick = {
                            viewModel.generateRound(
                                idTournament, generateRoundCallback(context)
                            )
                        },
                        modifier = Modifier.weight(1f),
                        enabled = !busy.value && canGenerateNext
                    ) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Icon(Icons.Default.Add, null, Modifier.padding(bottom = 2.dp))
                            // The label counts the rounds in the list and does not use
                            // latestRound's number.
                            Text(if (rounds.isEmpty()) "Turno 1" else "Turno ${rounds.size + 1}")
                        }
                    }
                }

                // The prize button appears only in standings, once the configured last round
                // exists, is complete and is not pending.
                val showPremiazione = viewMode.value == TournamentViewMode.STANDINGS &&
                    !hasPendingRound && canGenerateNext && isLastRound
                if (showPremiazione) {
                    Button(
                        onClick = { viewModel.setViewMode(idTournament, TournamentViewMode.PREMIAZIONE) },
                        modifier = Modifier.weight(1f)
                    ) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Icon(
                                Icons.Default.EmojiEvents, null,
                                modifier = Modifier.padding(bottom = 2.dp)
                            )
                            Text("Premiazione")
                        }
                    }
                }

                // Publishing applies to the selected round, not always the latest, and sends that
                // round's id rather than its number.
                if (viewMode.value == TournamentViewMode.PAIRINGS &&
                    round != null && round.status == "Pending"
                ) {
                    Button(
                        onClick = {
                            viewModel.publishRound(
                                idTournament,
                                round.id,
                                publishRoundCallback(context)
                            )
                        },
                        modifier = Modifier.weight(1f),
                        enabled = !busy.value
                    ) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Icon(Icons.AutoMirrored.Filled.Send, null, Modifier.padding(bottom = 2.dp))
                            Text("Pubblica")
                        }
                    }
                }
            }
        }
    }

}
