/*
 * Lets the identified player choose, channel by channel, which video channels they see. The player
 * id comes from club preferences as a flow, and nothing is drawn until it is non-null. Once the id
 * is known, the channels are fetched for it. Each tap saves the whole set of selected channel ids
 * and replaces the local list only after the save succeeds.
 */
package org.zalvobex.app.ui.settings

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import org.zalvobex.app.R
import org.zalvobex.app.ZalvobexApplication
import org.zalvobex.app.data.remote.dto.Video
import org.zalvobex.app.data.remote.dto.VideoChannel
import org.zalvobex.app.ui.common.UiState
import org.zalvobex.app.ui.common.UiStateContent
import org.zalvobex.app.ui.common.toUiState
import org.zalvobex.app.ui.performance.CenteredMessage

/** The channels whose videos the player sees, chosen one by one. */
@Composable
fun VideoChannelSettingsScreen() {
    val app = LocalContext.current.applicationContext as ZalvobexApplication
    val scope = rememberCoroutineScope()
    val playerId by app.clubPreferences.identifiedPlayerId.collectAsState(null)
    // Held with remember only, so the list starts empty and is filled by the fetch below.
    var channels by remember { mutableStateOf(emptyList<VideoChannel>()) }
    // The collected value starts as null, so the first composition, and any time with no
    // identified player, ends here and draws nothing.
    val id = playerId ?: return
    // Runs again only when the id changes. A failed fetch leaves the list empty and shows no
    // message.
    LaunchedEffect(id) { channels = app.repository.getVideoChannels(id).getOrDefault(emptyList()) }
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Text(stringResource(R.string.video_settings_title), style = MaterialTheme.typography.headlineSmall)
        channels.forEach { channel ->
            Row(
                Modifier.fillMaxWidth().clickable {
                    // Builds the toggled list without touching state yet. With A selected and B
                    // not, tapping B gives A and B both selected.
                    val updated = channels.map { if (it.id == channel.id) it.copy(selected = !it.selected) else it }
                    // Sends every selected id, not just the toggled one (A and B in the example).
                    // On failure the local list is untouched, so the checkbox keeps its old state.
                    scope.launch { app.repository.setVideoChannels(id, updated.filter { it.selected }.map { it.id }).onSuccess { channels = updated } }
                },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // With a null change callback the checkbox only shows the state, and the row's
                // clickable takes the tap.
                Checkbox(channel.selected, null)
                Text(channel.name)
            }
        }
    }
}
