/*
 * Drives a step-by-step profile completion flow by drawing whichever ProfileUiPhase the view model
 * currently exposes. The view model is built from the repository and the club and auth preferences
 * held by the application object. The screen collects the view model's phase, FIDE search results,
 * search flag, club list and roster as Compose state. Button presses and list taps go straight to
 * view model methods, which decide the next phase. The screen itself keeps only text-field inputs
 * and the name-search toggle, saved with rememberSaveable so they survive configuration changes.
 * When the phase becomes Done, onDone is called from an effect rather than during composition.
 */
package org.zalvobex.app.ui.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import org.zalvobex.app.ZalvobexApplication
import org.zalvobex.app.R

/**
 * onDone is the only way this screen reports completion; it is invoked from a LaunchedEffect after
 * phase becomes Done, while the Done branch of the when below draws nothing.
 */
@Composable
fun CompleteProfileScreen(
    onDone: () -> Unit,
) {
    val context = LocalContext.current
    // Assumes the manifest's application class is ZalvobexApplication; any other application class
    // fails this cast.
    val app = context.applicationContext as ZalvobexApplication
    // The factory runs only when the current ViewModelStoreOwner has no CompleteProfileViewModel
    // yet. On recomposition or a configuration change the existing instance is returned, so the
    // initializer and its captured app are not re-run and flow state is kept.
    val viewModel: CompleteProfileViewModel = viewModel(
        factory = viewModelFactory {
            initializer {
                CompleteProfileViewModel(
                    repository = app.repository,
                    clubPreferences = app.clubPreferences,
                    authPreferences = app.authPreferences,
                )
            }
        },
    )
    // collectAsState with no initial value reads these as StateFlows, so each starts from the
    // flow's current value and any new emission recomposes this function.
    val phase by viewModel.phase.collectAsState()
    val searchResults by viewModel.searchResults.collectAsState()
    val isSearching by viewModel.isSearching.collectAsState()
    val clubs by viewModel.clubs.collectAsState()
    val roster by viewModel.roster.collectAsState()

    // These inputs live only in the screen; the view model sees fideId only when Next is pressed
    // and fideName on each keystroke. Nothing clears them on a phase change, so coming back to a
    // phase shows the earlier text.
    var fideId by rememberSaveable { mutableStateOf("") }
    var showFideSearch by rememberSaveable { mutableStateOf(false) }
    var fideName by rememberSaveable { mutableStateOf("") }
    var clubSearch by rememberSaveable { mutableStateOf("") }
    var rosterSearch by rememberSaveable { mutableStateOf("") }

    // The effect restarts only when phase changes by equality, so onDone fires once per entry into
    // Done rather than on every recomposition.
    LaunchedEffect(phase) {
        if (phase is ProfileUiPhase.Done) {
            onDone()
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Binding phase to the local state lets the branches smart-cast it to read fields such as
        // state.name, which a delegated property like phase does not allow.
        when (val state = phase) {
            is ProfileUiPhase.Loading -> CircularProgressIndicator()

            is ProfileUiPhase.AskHasFide -> {
                Text(
                    text = stringResource(R.string.complete_profile_title),
                    style = MaterialTheme.typography.headlineSmall,
                )
                Text(
                    text = stringResource(R.string.complete_profile_ask_fide),
                    modifier = Modifier.padding(top = 16.dp, bottom = 24.dp),
                )
                // None of the three choices branches here; each is a method reference, and the
                // screen simply redraws when the view model emits the next phase.
                Button(
                    onClick = viewModel::chooseHasFide,
                    modifier = Modifier.fillMaxWidth(),
                ) { Text(stringResource(R.string.complete_profile_option_fide)) }
                Button(
                    onClick = viewModel::chooseClubMemberWithoutFide,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp),
                ) { Text(stringResource(R.string.complete_profile_option_club)) }
                OutlinedButton(
                    onClick = viewModel::registerAsPlatformUser,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp),
                ) { Text(stringResource(R.string.complete_profile_option_none)) }
            }

            is ProfileUiPhase.EnterIdFide -> {
                Text(
                    text = stringResource(R.string.login_fide_title),
                    style = MaterialTheme.typography.headlineSmall,
                )
                // KeyboardType.Number only selects the soft keyboard, so pasted or hardware-typed
                // non-digits still reach fideId, which is passed raw to submitIdFide.
                OutlinedTextField(
                    value = fideId,
                    onValueChange = { fideId = it },
                    label = { Text(stringResource(R.string.login_fide_field_label)) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 20.dp),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                )
                Button(
                    onClick = { viewModel.submitIdFide(fideId) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp),
                ) { Text(stringResource(R.string.common_next)) }
                // The toggle only shows or hides the name-search panel; search results held in the
                // view model are not cleared when it is hidden.
                TextButton(
                    onClick = { showFideSearch = !showFideSearch },
                    modifier = Modifier.padding(top = 8.dp),
                ) { Text(stringResource(R.string.fide_search_by_name_cta)) }
                if (showFideSearch) {
                    // Every keystroke sends the whole current text to searchByName, with no
                    // debounce or minimum length applied on this side.
                    OutlinedTextField(
                        value = fideName,
                        onValueChange = {
                            fideName = it
                            viewModel.searchByName(it)
                        },
                        label = { Text(stringResource(R.string.login_fide_search_label)) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 8.dp),
                        singleLine = true,
                    )
                    // While a search is running the spinner replaces the list entirely, so earlier
                    // results stay hidden until isSearching turns false.
                    if (isSearching) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            modifier = Modifier.padding(top = 12.dp),
                        ) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(18.dp),
                                strokeWidth = 2.dp,
                            )
                            Text(
                                text = stringResource(R.string.common_loading),
                                modifier = Modifier.padding(start = 8.dp),
                            )
                        }
                    } else {
                        LazyColumn(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 8.dp),
                        ) {
                            // Keys come from idFide, and LazyColumn requires distinct keys within
                            // one list, so each result must carry a unique idFide. The click
                            // lambda reads searchResults when tapped, taking the entry at that
                            // index in the current list.
                            items(
                                count = searchResults.size,
                                key = { searchResults[it].idFide },
                            ) { index ->
                                FideSearchResultRow(
                                    result = searchResults[index],
                                    onClick = { viewModel.selectFideResult(searchResults[index]) },
                                )
                            }
                        }
                    }
                }
            }

            is ProfileUiPhase.AskClubMembership -> {
                Text(
                    text = stringResource(R.string.login_fide_ask_club_membership),
                    style = MaterialTheme.typography.titleMedium,
                )
                // Both answers go through one method with a flag; whether the next step is picking
                // a club or something else is decided by the view model.
                Button(
                    onClick = { viewModel.answerClubMembership(true) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 20.dp),
                ) { Text(stringResource(R.string.membership_question_yes)) }
                OutlinedButton(
                    onClick = { viewModel.answerClubMembership(false) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp),
                ) { Text(stringResource(R.string.membership_question_no)) }
            }

            is ProfileUiPhase.PickClub -> {
                Text(
                    text = stringResource(R.string.pick_club_title),
                    style = MaterialTheme.typography.titleMedium,
                )
                // clubSearch is kept across the PickClub phase, so leaving and re-entering it
                // restores the last query and its filtered list.
                OutlinedTextField(
                    value = clubSearch,
                    onValueChange = { clubSearch = it },
                    label = { Text(stringResource(R.string.onboarding_search_hint)) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp, bottom = 8.dp),
                    singleLine = true,
                )
                // Recomputed only when the club list or the query changes. A blank or
                // whitespace-only query shows every club. Otherwise it is a case-insensitive
                // substring match on the name, so "ora" matches "Zalvobex Club".
                val filteredClubs = remember(clubs, clubSearch) {
                    if (clubSearch.isBlank()) {
                        clubs
                    } else {
                        clubs.filter { it.name.contains(clubSearch, ignoreCase = true) }
                    }
                }
                LazyColumn(modifier = Modifier.fillMaxWidth()) {
                    // Rows are keyed by publicCode, which must be unique within the filtered list,
                    // and the tapped club is read from filteredClubs so the selection matches what
                    // is on screen.
                    items(
                        count = filteredClubs.size,
                        key = { filteredClubs[it].publicCode },
                    ) { index ->
                        ClubRowContent(
                            club = filteredClubs[index],
                            onClick = { viewModel.selectClub(filteredClubs[index]) },
                        )
                    }
                }
            }

            is ProfileUiPhase.PickRoster -> {
                Text(
                    text = stringResource(R.string.pick_roster_title),
                    style = MaterialTheme.typography.titleMedium,
                )
                OutlinedTextField(
                    value = rosterSearch,
                    onValueChange = { rosterSearch = it },
                    label = { Text(stringResource(R.string.pick_roster_search_hint)) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp, bottom = 8.dp),
                    singleLine = true,
                )
                // Uses the same rule as the club filter, applied to roster entry names and
                // recomputed when either the roster or the query changes. A blank query such as "
                // " shows the full roster, while "ann" matches an entry named "Joanna" because the
                // check ignores case.
                val filteredRoster = remember(roster, rosterSearch) {
                    if (rosterSearch.isBlank()) {
                        roster
                    } else {
                        roster.filter { it.name.contains(rosterSearch, ignoreCase = true) }
                    }
                }
                LazyColumn(modifier = Modifier.fillMaxWidth()) {
                    // idPlayer must be unique across roster entries for these keys to be valid.
                    items(
                        count = filteredRoster.size,
                        key = { filteredRoster[it].idPlayer },
                    ) { index ->
                        RosterEntryRow(
                            entry = filteredRoster[index],
                            onClick = { viewModel.selectRosterEntry(filteredRoster[index]) },
                        )
                    }
                }
            }

            is ProfileUiPhase.ConfirmFide -> {
                // state.name is filled into the placeholder of the login_fide_found string;
                // confirming sends no argument, so the view model must already hold the matched
                // record.
                Text(
                    text = stringResource(R.string.login_fide_found, state.name),
                    style = MaterialTheme.typography.titleMedium,
                )
                Button(
                    onClick = viewModel::confirmFide,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 20.dp),
                ) { Text(stringResource(R.string.common_next)) }
            }

            is ProfileUiPhase.EnterName -> {
                // Keying rememberSaveable on the prefilled value means edits survive recomposition
                // and rotation. If the view model emits EnterName with a different firstName or
                // lastName, the local field resets to that new value and user edits are dropped.
                var firstName by rememberSaveable(state.firstName) { mutableStateOf(state.firstName) }
                var lastName by rememberSaveable(state.lastName) { mutableStateOf(state.lastName) }
                Text(
                    text = stringResource(R.string.complete_profile_name_title),
                    style = MaterialTheme.typography.headlineSmall,
                )
                Text(
                    text = stringResource(R.string.complete_profile_name_hint),
                    modifier = Modifier.padding(top = 12.dp),
                )
                OutlinedTextField(
                    value = firstName,
                    onValueChange = { firstName = it },
                    label = { Text(stringResource(R.string.register_first_name_label)) },
                    isError = state.showRequiredError && firstName.isBlank(),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 20.dp),
                    keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Words),
                    singleLine = true,
                )
                OutlinedTextField(
                    value = lastName,
                    onValueChange = { lastName = it },
                    label = { Text(stringResource(R.string.register_last_name_label)) },
                    isError = state.showRequiredError && lastName.isBlank(),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp),
                    keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Words),
                    singleLine = true,
                )
                if (state.showRequiredError) {
                    Text(
                        text = stringResource(R.string.complete_profile_name_required),
                        modifier = Modifier.padding(top = 8.dp),
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                // Names are passed untrimmed; the view model decides whether to accept them or
                // emit EnterName again with showRequiredError set.
                Button(
                    onClick = { viewModel.submitName(firstName, lastName) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 20.dp),
                ) { Text(stringResource(R.string.complete_profile_finish)) }
                // Back calls retry, the same action as on the error screen; which phase it returns
                // to is up to the view model, and the typed names are lost if EnterName is later
                // emitted with different prefills.
                TextButton(
                    onClick = viewModel::retry,
                    modifier = Modifier.padding(top = 8.dp),
                ) { Text(stringResource(R.string.complete_profile_back)) }
            }

            is ProfileUiPhase.Error -> {
                // The message is shown as given by the view model, not taken from a string
                // resource.
                Text(text = state.message, color = MaterialTheme.colorScheme.error)
                TextButton(onClick = viewModel::retry, modifier = Modifier.padding(top = 12.dp)) {
                    Text(stringResource(R.string.complete_profile_back))
                }
            }

            // Done draws nothing; leaving the screen happens only through the LaunchedEffect above
            // calling onDone.
            ProfileUiPhase.Done -> Unit
        }
    }
}
