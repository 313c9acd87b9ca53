/*
 * Renders a player ranking in Compose. RankingScreen gets a RankingViewModel built from the
 * application's repository, asks it to load the selected scope and club, and shows its state
 * through UiStateContent. The scope tabs decide what is requested, while the cadence tabs only
 * pick one of the three lists already in the loaded response. RankingList numbers the chosen
 * players by position, and PlayerAvatar fetches each photo by player id, falling back to a
 * placeholder icon.
 */
package org.zalvobex.app.ui.ranking

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent

import org.zalvobex.app.ZalvobexApplication
import org.zalvobex.app.R
import org.zalvobex.app.data.remote.NetworkModule
import org.zalvobex.app.data.remote.dto.RankingPlayer
import org.zalvobex.app.ui.common.UiStateContent

/**
 * Tab titles are read with getValue, which throws for a scope with no entry, so every scope that
 * can appear in lockedScopes needs a label here.
 */
private val SCOPE_LABELS = mapOf(
    RankingScope.CIRCOLO to "Circolo",
    RankingScope.NAZIONALE to "Nazionale",
    RankingScope.ASSOLUTA to "Assoluta",
)

/**
 * Default scope list; its order is the tab order, and the first entry is what loads before any tab
 * is tapped.
 */
private val ALL_SCOPES = listOf(RankingScope.CIRCOLO, RankingScope.NAZIONALE, RankingScope.ASSOLUTA)

/**
 * Index order must match the when in RankingScreen: 0 is standard, 1 is rapid and any other index
 * is blitz.
 */
private val CADENCES = listOf("Standard", "Rapid", "Blitz")

/**
 * The ranking screen: a scope selector (when more than one scope is given), a cadence
 * selector and the ranking list for the selected cadence.
 */
@Composable
fun RankingScreen(clubName: String? = null, lockedScopes: List<RankingScope> = ALL_SCOPES) {
    // The cast requires the application class to be ZalvobexApplication; any other application
    // fails here at composition.
    val app = LocalContext.current.applicationContext as ZalvobexApplication
    // The factory runs only when the ViewModel store holds no RankingViewModel yet, so
    // recompositions reuse the same instance and its loaded state.
    val vm: RankingViewModel = viewModel(
        factory = viewModelFactory { initializer { RankingViewModel(app.repository) } },
    )
    val state by vm.state.collectAsState()
    // Both selections are positions, not values: scopeIndex indexes lockedScopes and cadenceIndex
    // indexes CADENCES.
    var scopeIndex by remember { mutableIntStateOf(0) }
    var cadenceIndex by remember { mutableIntStateOf(0) }
    // lockedScopes needs at least one entry, since index 0 is read on first composition.
    val scope = lockedScopes[scopeIndex]

    // Reload whenever the scope or the club changes; a cadence choice only re-slices
    // the loaded response client-side.
    LaunchedEffect(scope, clubName) { vm.load(scope, clubName) }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // No scope tab strip when only one scope applies.
        if (lockedScopes.size > 1) {
            TabRow(selectedTabIndex = scopeIndex) {
                lockedScopes.forEachIndexed { i, s ->
                    Tab(
                        selected = scopeIndex == i,
                        onClick = { scopeIndex = i },
                        text = { Text(SCOPE_LABELS.getValue(s)) },
                    )
                }
            }
        }
        TabRow(selectedTabIndex = cadenceIndex) {
            CADENCES.forEachIndexed { i, label ->
                Tab(selected = cadenceIndex == i, onClick = { cadenceIndex = i }) {
                    Text(text = label, modifier = Modifier.padding(vertical = 12.dp))
                }
            }
        }

        // The retry lambda reloads the same scope and club as the LaunchedEffect, so a failed load
        // can be repeated without changing tabs.
        UiStateContent(state, { vm.load(scope, clubName) }) { ranking ->
            RankingList(
                when (cadenceIndex) {
                    // For example, tapping the "Rapid" tab sets cadenceIndex to 1 and shows
                    // ranking.rapid.
                    0 -> ranking.standard
                    1 -> ranking.rapid
                    else -> ranking.blitz
                }
            )
        }
    }
}

@Composable
private fun RankingList(players: List<RankingPlayer>) {
    // An empty cadence list shows the no-data message instead of an empty LazyColumn.
    if (players.isEmpty()) {
        Text(
            text = stringResource(R.string.ranking_no_data),
            modifier = Modifier.fillMaxSize().padding(16.dp),
        )
        return
    }
    LazyColumn(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        itemsIndexed(players) { index, player ->
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The rank is the list position plus one, so the displayed order depends on the
                // order of the list in the response; the third entry shows "3".
                Text(text = "${index + 1}")
                PlayerAvatar(player.id)
                Text(text = player.name)
            }
        }
    }
}

@Composable
private fun PlayerAvatar(playerId: Int?, modifier: Modifier = Modifier) {
    // Same 32 dp as PlaceholderAvatarIcon, so the row keeps its layout whether the photo or the
    // icon is shown.
    val size = 32
    Box(modifier = modifier.size(size.dp), contentAlignment = Alignment.Center) {
        // A null id makes no network request and shows the placeholder directly.
        if (playerId != null) {
            // For player id 42 the path "/api/players/42/photo" is passed to
            // NetworkModule.resolveAssetUrl to build the image address.
            SubcomposeAsyncImage(
                model = NetworkModule.resolveAssetUrl("/api/players/$playerId/photo"),
                contentDescription = null,
                modifier = Modifier.size(size.dp).clip(CircleShape),
            ) {
                // Placeholder icon while loading or when the photo is missing.
                if (painter.state is AsyncImagePainter.State.Success) {
                    SubcomposeAsyncImageContent()
                } else {
                    PlaceholderAvatarIcon()
                }
            }
        } else {
            PlaceholderAvatarIcon()
        }
    }
}

/**
 * Shared fallback for a loading photo, a failed or missing photo and a player without an id.
 */
@Composable
private fun PlaceholderAvatarIcon() =
    Icon(
        Icons.Default.AccountCircle,
        contentDescription = null,
        modifier = Modifier.size(32.dp),
        tint = MaterialTheme.colorScheme.onSurfaceVariant,
    )
