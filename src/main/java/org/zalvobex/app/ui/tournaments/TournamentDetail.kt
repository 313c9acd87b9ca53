/*
 * Shows one tournament with its registration status and the one registration action that applies.
 * The screen collects the view model's flows and loads the tournament by id. From the loaded data
 * it works out whether registration is open, how many seats are left and whether this player is
 * registered for this tournament. While registration is open, the action is, in order of
 * precedence, a login prompt, a cancel button, a manual identity form or a register button. The
 * registrants panel fetches its list each time it is expanded.
 */
package org.zalvobex.app.ui.tournaments

import android.content.Intent
import android.net.Uri
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import org.zalvobex.app.R
import org.zalvobex.app.ZalvobexApplication
import org.zalvobex.app.data.remote.NetworkModule
import org.zalvobex.app.data.remote.dto.RegisteredPlayer
import org.zalvobex.app.ui.common.UiStateContent
import org.zalvobex.app.ui.common.toItalianDate

@Composable
fun TournamentDetailScreen(idTournament: Int, onLogin: () -> Unit, onAskReferent: (idReferent: Int, displayName: String) -> Unit) {
    val app = LocalContext.current.applicationContext as ZalvobexApplication
    val context = LocalContext.current
    val vm: TournamentDetailViewModel = viewModel(
        factory = viewModelFactory { initializer { TournamentDetailViewModel(app.repository, app.clubPreferences) } },
    )
    val state by vm.state.collectAsState()
    val registering by vm.registering.collectAsState()
    val error by vm.error.collectAsState()
    val registrants by vm.registrants.collectAsState()
    // Starts as null until the preferences flow emits. A null id sends the register tap to the
    // manual form.
    val playerId by vm.identifiedPlayerId.collectAsState(null)
    val expanded = remember { mutableStateOf(false) }
    // Plain remember, so an open manual form closes after recreation.
    var askIdentity by remember { mutableStateOf(false) }
    LaunchedEffect(idTournament) { vm.load(idTournament) }
    UiStateContent(state, { vm.load(idTournament) }) { data ->
        val t = data.tournament
        val window = registrationWindow(t)
        // Counts as registered only if the option for this very tournament is marked so. A
        // registration to another option of the event does not count.
        val registered = data.options.any { it.idTournament == t.id && it.isRegistered }
        // No limit means the tournament is never full. With a limit of 40, 40 or more
        // pre-registered players make it full.
        val full = t.limiteIscrizioni != null && t.nPreRegisteredPlayers >= t.limiteIscrizioni
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(data.eventoNome, style = MaterialTheme.typography.titleMedium)
            Text(t.name, style = MaterialTheme.typography.headlineSmall)
            // The time is the five characters after the T, so a value ending in T14:30:00 shows
            // 14:30. Without a T, the first five characters of the whole string are used.
            t.startDateTime?.let { Text(toItalianDate(it) + " " + it.substringAfter('T').take(5)) }
            // Other options are listed only when the event has more than one.
            if (data.options.size > 1) {
                Text(stringResource(R.string.tournament_other_tornei), style = MaterialTheme.typography.titleSmall)
                data.options.forEach { o ->
                    Text(o.name + if (o.isRegistered) " · " + stringResource(R.string.tournament_registered) else "")
                }
                // Shown when the player is registered in another option of the event but not in
                // this one.
                if (!registered && data.hasAnyRegistration) Text(stringResource(R.string.tournament_registered_other_option))
            }
            Text(
                t.limiteIscrizioni?.let { stringResource(R.string.tournament_registered_count_limit, t.nPreRegisteredPlayers, it) }
                    ?: stringResource(R.string.tournament_registered_count, t.nPreRegisteredPlayers),
            )
            // With a limit of 40 and 32 pre-registered players, the seats line says 8.
            Text(
                when {
                    t.limiteIscrizioni == null -> stringResource(R.string.tournament_seats_unlimited)
                    full -> stringResource(R.string.tournament_seats_full)
                    else -> stringResource(R.string.tournament_seats_available, t.limiteIscrizioni - t.nPreRegisteredPlayers)
                },
            )
            when (window) {
                RegistrationWindow.NOT_YET_OPEN -> Text(stringResource(R.string.tournament_registration_not_open_yet))
                RegistrationWindow.CLOSED -> Text(stringResource(R.string.tournament_registration_closed))
                RegistrationWindow.STARTED -> Text(stringResource(R.string.tournament_registration_started))
                // The first matching case wins: login before cancel, cancel before the form, and
                // the register button only when the tournament is not full. A full tournament that
                // matches none of the other cases shows no action.
                RegistrationWindow.OPEN -> when {
                    !data.isLoggedIn -> {
                        Text(stringResource(R.string.tournament_identify_to_register))
                        OutlinedButton(onClick = onLogin) { Text(stringResource(R.string.login_submit)) }
                    }
                    registered -> {
                        Text(stringResource(R.string.tournament_already_registered))
                        OutlinedButton(onClick = { vm.cancel(t.id) }, enabled = !registering, content = TournamentDetailContents.ButtonLabels.cancelRegistrationLabel)
                    }
                    // Shown in place of the button after an unidentified player taps register.
                    // Confirming closes the form and registers with the typed name and FIDE id.
                    askIdentity -> ManualIdentityForm(onCancel = { askIdentity = false }) { name, idFide ->
                        askIdentity = false
                        vm.register(t.id, name, idFide)
                    }
                    !full -> Button(
                        onClick = { if (playerId != null) vm.register(t.id) else askIdentity = true },
                        enabled = !registering,
                    ) { RegisterButtonLabel(registering) }
                }
            }
            error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                t.website?.let { url ->
                    OutlinedButton(onClick = { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }, content = TournamentDetailContents.ButtonLabels.websiteLabel)
                }
                // The button appears only when resolveAssetUrl returns a URL for bandoPath.
                NetworkModule.resolveAssetUrl(t.bandoPath)?.let { url ->
                    OutlinedButton(onClick = { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }, content = TournamentDetailContents.ButtonLabels.downloadBandoLabel)
                }
            }
            // Each expansion fetches the registrants again, while collapsing fetches nothing.
            TextButton(onClick = {
                expanded.value = !expanded.value
                if (expanded.value) vm.loadRegistrants(t.id)
            }) { RegistrantsToggleLabel(expanded) }
            AnimatedVisibility(expanded.value) {
                // A null list means the fetch has not finished, and orEmpty gives the panel an
                // empty list in the meantime.
                RegistrantsPanel(registrants.orEmpty(), registrants == null, onAskReferent)
            }
        }
    }
}

/** A player not identified registers by name and, if they have one, FIDE id; the name is required. */
@Composable
private fun ManualIdentityForm(onCancel: () -> Unit, onConfirm: (String, Int?) -> Unit) {
    var name by remember { mutableStateOf("") }
    var idFide by remember { mutableStateOf("") }
    var missing by remember { mutableStateOf(false) }
    Column {
        Text(stringResource(R.string.tournament_manual_identity_title), style = MaterialTheme.typography.titleMedium)
        Text(stringResource(R.string.tournament_manual_identity_body))
        OutlinedTextField(name, { name = it }, label = { Text(stringResource(R.string.tournament_manual_identity_name_label)) }, singleLine = true)
        OutlinedTextField(idFide, { idFide = it }, label = { Text(stringResource(R.string.tournament_manual_identity_idfide_label)) }, singleLine = true)
        if (missing) Text(stringResource(R.string.complete_profile_name_required), color = MaterialTheme.colorScheme.error)
        Row {
            // missing is recomputed on each tap. The name is passed on untrimmed, and the FIDE id
            // is trimmed and parsed, so " 12345 " gives 12345 and letters give null.
            TextButton(onClick = { missing = name.isBlank(); if (!missing) onConfirm(name, idFide.trim().toIntOrNull()) }) {
                Text(stringResource(R.string.tournament_register))
            }
            TextButton(onClick = onCancel) { Text(stringResource(R.string.tournament_manual_identity_cancel)) }
        }
    }
}

@Composable
internal fun RegistrantsList(registrants: List<RegisteredPlayer>, loadingRegistrants: Boolean, onMessagePlayer: (Int, String) -> Unit) {
    Column {
        // Loading takes precedence: while loading, the list is empty too, yet only the loading
        // text appears.
        when {
            loadingRegistrants -> Text(stringResource(R.string.tournament_loading_registrants))
            registrants.isEmpty() -> Text(stringResource(R.string.tournament_no_registrants))
        }
        registrants.forEach { r ->
            Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
                Column(Modifier.weight(1f)) {
                    Text(r.name)
                    Text(r.idFide?.let { "FIDE $it" } ?: stringResource(R.string.tournament_registrant_no_idfide), style = MaterialTheme.typography.bodySmall)
                }
                // The message button appears only for registrants with a player id.
                r.idPlayer?.let { id ->
                    TextButton(onClick = { onMessagePlayer(id, r.name) }) { Text(stringResource(R.string.tournament_message_player)) }
                }
            }
        }
    }
}
