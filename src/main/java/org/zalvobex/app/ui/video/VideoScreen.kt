/*
 * Shows the identified player's videos from the repository and filters them on the device by a
 * folder chip and a search text. Each video is a card that opens its URL in another app. The
 * player id comes from club preferences: null shows the settings hint, and -1, the value before
 * the first emission, shows nothing. The folder chips come from the unfiltered list, so searching
 * never removes a chip. Folder and query are saved with rememberSaveable and are kept when the
 * activity is recreated.
 */
package org.zalvobex.app.ui.video

import android.content.Intent
import android.net.Uri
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
import org.zalvobex.app.ui.common.UiStateContent
import org.zalvobex.app.ui.common.loadedState
import org.zalvobex.app.ui.performance.CenteredMessage

/** The videos of the channels the player chose (of [club]'s only, when given), by folder and searched. */
@Composable
fun VideoScreen(club: String?) {
    val context = LocalContext.current
    val app = context.applicationContext as ZalvobexApplication
    // -1 is only the placeholder until the preference flow emits. It is kept apart from null,
    // which means no player is identified.
    val playerId by app.clubPreferences.identifiedPlayerId.collectAsState(-1)
    // null stands for all folders. It is the only value that lets videos without a folder through
    // the filter below.
    var folder by rememberSaveable { mutableStateOf<String?>(null) }
    var query by rememberSaveable { mutableStateOf("") }
    val id = playerId ?: return CenteredMessage(stringResource(R.string.video_settings_hint))
    // Nothing is drawn and no load starts until the preference has given a real value.
    if (id == -1) return
    // The repository is called with the same id and club that go to loadedState. The returned
    // retry is passed on with the state to UiStateContent.
    val (state, retry) = loadedState(id, club) { app.repository.getVideos(id, club) }
    UiStateContent(state, retry) { videos ->
        if (videos.isEmpty()) return@UiStateContent CenteredMessage(stringResource(R.string.video_empty) + "\n" + stringResource(R.string.video_settings_hint))
        // The query is trimmed and matched without case, so a blank query keeps every title. For
        // example, " attacco " matches "Lezione: l'attacco al re".
        val shown = videos.filter { (folder == null || it.folder == folder) && it.title.contains(query.trim(), true) }
        Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row {
                FilterChip(folder == null, { folder = null }, { Text(stringResource(R.string.video_folder_all)) })
                // distinct keeps the folders in the order they first appear. Videos with a null
                // folder add no chip and show only under the all chip.
                videos.mapNotNull { it.folder }.distinct().forEach { f -> FilterChip(folder == f, { folder = f }, { Text(f) }) }
            }
            OutlinedTextField(query, { query = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.video_search_hint)) }, singleLine = true)
            // The count is taken from the filtered list, not from all loaded videos.
            Text(stringResource(R.string.video_count, shown.size))
            LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Video ids are used as keys, so each must be unique within the list, because
                // LazyColumn rejects duplicate keys.
                items(shown, key = { it.id }) { v ->
                    Card(onClick = { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(v.url))) }, modifier = Modifier.fillMaxWidth()) {
                        Text(v.title, Modifier.padding(start = 12.dp, top = 12.dp), style = MaterialTheme.typography.titleMedium)
                        Text(v.channel, Modifier.padding(start = 12.dp, bottom = 12.dp))
                    }
                }
            }
        }
    }
}
