/*
 * Loads a club's board members through loadedState and lays them out in one lazy list grouped by
 * year. UiStateContent shows the loading and failure states with retry and hands the member list
 * to the content. Years come in descending order, each with a header; within a year members are
 * ordered by level, then sortOrder. A tap on a card passes the member's player id and full name to
 * the caller.
 */
package org.zalvobex.app.ui.board

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import org.zalvobex.app.ZalvobexApplication
import org.zalvobex.app.data.remote.NetworkModule
import org.zalvobex.app.data.remote.dto.BoardMember
import org.zalvobex.app.ui.common.UiStateContent
import org.zalvobex.app.ui.common.loadedState

/** The club's board, newest year first, each member with roles and photo; a tap writes to them. */
@Composable
fun BoardScreen(club: String, onOpenDirectMessage: (Int, String) -> Unit) {
    val app = LocalContext.current.applicationContext as ZalvobexApplication
    // state and retry come as a pair from loadedState and go straight to UiStateContent.
    val (state, retry) = loadedState(club) { app.repository.getBoard(club) }
    UiStateContent(state, retry) { members ->
        LazyColumn(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // toSortedMap(reverseOrder()) puts the higher year first; each year yields a header
            // item followed by its members.
            members.groupBy { it.year }.toSortedMap(reverseOrder()).forEach { (year, ofYear) ->
                item { Text(year.toString(), style = MaterialTheme.typography.titleMedium) }
                // Lower level comes first and sortOrder breaks ties; keys are member ids, which
                // LazyColumn needs unique across the whole list, not only within a year.
                items(ofYear.sortedWith(compareBy({ it.level }, { it.sortOrder })), key = { it.id }) { m ->
                    Card(onClick = { onOpenDirectMessage(m.idPlayer, m.fullName) }, modifier = Modifier.fillMaxWidth()) {
                        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                            // photoPath passes through NetworkModule.resolveAssetUrl before
                            // loading; the image is 40dp, clipped to a circle, with no content
                            // description.
                            AsyncImage(NetworkModule.resolveAssetUrl(m.photoPath), null, Modifier.size(40.dp).clip(CircleShape))
                            Column(Modifier.padding(start = 12.dp)) {
                                Text(m.fullName, style = MaterialTheme.typography.titleMedium)
                                // All roles are joined with commas on one line.
                                Text(m.roles.joinToString(", "))
                            }
                        }
                    }
                }
            }
        }
    }
}
