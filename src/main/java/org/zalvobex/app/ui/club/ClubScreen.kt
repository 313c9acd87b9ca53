/*
 * Shows the club's menu of pages as a scrolling column of cards. ClubViewModel loads the club's
 * data once, and only the statuto entry depends on it: a loaded path is resolved to a URL and
 * passed to onBando, otherwise a notice appears under the entry. Every other entry calls its
 * callback directly, so those entries work before loading ends or after it fails.
 */
package org.zalvobex.app.ui.club

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
import org.zalvobex.app.ui.common.UiState

/** One entry of a menu of pages. */
@Composable
fun MenuEntry(label: String, onClick: () -> Unit) {
    // A full-width card; the whole card handles the tap.
    Card(onClick = onClick, modifier = Modifier.fillMaxWidth()) { Text(label, Modifier.padding(16.dp)) }
}

/** The club's pages; the statuto opens as a bando, when the club has one. */
@Composable
fun ClubScreen(
    club: String,
    onBoard: () -> Unit,
    onBando: (String) -> Unit,
    onContacts: () -> Unit,
    onLocation: () -> Unit,
    onEvents: () -> Unit,
    onCalendar: () -> Unit,
    onVideo: () -> Unit,
    onNews: () -> Unit,
    onRanking: () -> Unit,
) {
    val app = LocalContext.current.applicationContext as ZalvobexApplication
    // Created with the shared repository the first time; later recompositions get the same
    // instance.
    val vm: ClubViewModel = viewModel(factory = viewModelFactory { initializer { ClubViewModel(app.repository) } })
    val state by vm.state.collectAsState()
    // Once set, the notice stays until this screen leaves composition.
    var noStatuto by remember { mutableStateOf(false) }
    // Loaded once for the club: coming back from one of its pages keeps what was loaded.
    LaunchedEffect(club) { if (state !is UiState.Success) vm.load(club) }
    // Null unless loading has succeeded.
    val statuto = (state as? UiState.Success)?.data?.statutoPath
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        MenuEntry(stringResource(R.string.club_menu_news), onNews)
        MenuEntry(stringResource(R.string.club_menu_contacts), onContacts)
        MenuEntry(stringResource(R.string.club_menu_location), onLocation)
        MenuEntry(stringResource(R.string.club_menu_statuto)) {
            // While loading, or after an error, a tap does nothing. After success, a null from
            // resolveAssetUrl shows the notice instead of navigating.
            if (state is UiState.Success) NetworkModule.resolveAssetUrl(statuto)?.let(onBando) ?: run { noStatuto = true }
        }
        if (noStatuto) Text(stringResource(R.string.club_menu_statuto_empty))
        MenuEntry(stringResource(R.string.home_upcoming_appointments), onEvents)
        MenuEntry(stringResource(R.string.more_calendar), onCalendar)
        MenuEntry(stringResource(R.string.desktop_icon_video), onVideo)
        MenuEntry(stringResource(R.string.nav_ranking), onRanking)
        MenuEntry(stringResource(R.string.desktop_icon_board), onBoard)
    }
}
