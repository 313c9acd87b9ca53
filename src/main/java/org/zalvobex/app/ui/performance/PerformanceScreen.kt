/*
 * Shows the identified player's performance in two tabs: FIDE rating history and online games.
 * PerformanceScreen waits for the stored player id and offers login when there is none. The Elo
 * tab loads the rating history and filters it in memory by rating kind and period. The online tab
 * gets games from a view model built with the repositories and club preferences, then filters them
 * by opening and search text.
 */
package org.zalvobex.app.ui.performance

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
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
import org.zalvobex.app.data.remote.dto.RatingPoint
import org.zalvobex.app.data.repository.ChessComRepository
import org.zalvobex.app.data.repository.LichessRepository
import org.zalvobex.app.ui.common.UiStateContent
import org.zalvobex.app.ui.common.loadedState
import org.zalvobex.app.ui.common.toItalianDate
import org.zalvobex.app.ui.performance.online.OnlineGameResult
import org.zalvobex.app.ui.performance.online.OnlineGameSource
import org.zalvobex.app.ui.performance.online.OnlineGamesTab
import org.zalvobex.app.ui.performance.online.OnlineGamesViewModel
import java.time.LocalDate

/** The FIDE rating kinds; the route's focus value is the name in lower case. */
enum class EloRatingType(val label: Int, val of: (RatingPoint) -> Int?) {
    STANDARD(R.string.performance_standard, RatingPoint::standard),
    RAPID(R.string.performance_rapid, RatingPoint::rapid),
    BLITZ(R.string.performance_blitz, RatingPoint::blitz);

    companion object {
        /**
         * Matches a route value to an entry by name, ignoring case, so "rapid" gives RAPID. Null
         * or any unknown text gives null.
         */
        fun fromRouteValue(value: String?): EloRatingType? = entries.firstOrNull { it.name.equals(value, ignoreCase = true) }
    }
}

/** How far back the history goes, in months; null is all of it. */
private val PERIODS = listOf(6L to R.string.performance_period_6m, 12L to R.string.performance_period_1y, 60L to R.string.performance_period_5y, null to R.string.performance_period_all)

@Composable
fun PerformanceScreen(
    onLoginClick: () -> Unit,
    initialFocus: EloRatingType?,
    onSettingsClick: () -> Unit,
    onLichessGameClick: (String) -> Unit,
    onChessComGameClick: (String) -> Unit,
) {
    val app = LocalContext.current.applicationContext as ZalvobexApplication
    // -1 is only the value before the flow first emits; a null afterwards means no identified
    // player.
    val playerId by app.clubPreferences.identifiedPlayerId.collectAsState(-1)
    // Remembered above the early returns, so the chosen tab index (0 for Elo, 1 for online)
    // survives while the prompt or nothing is shown.
    var tab by rememberSaveable { mutableStateOf(0) }
    val id = playerId ?: return CenteredAction(stringResource(R.string.performance_not_identified), stringResource(R.string.login_submit), onLoginClick)
    // Nothing is drawn until the real id arrives, so the login prompt does not flash at start.
    if (id == -1) return
    Column(Modifier.fillMaxSize()) {
        TabRow(tab) {
            listOf(R.string.performance_tab_elo, R.string.performance_tab_online).forEachIndexed { i, label ->
                Tab(tab == i, { tab = i }, text = { Text(stringResource(label)) })
            }
        }
        // Without a focus from the route, the Elo tab starts on the standard rating.
        if (tab == 0) EloTab(id, initialFocus ?: EloRatingType.STANDARD) else OnlineTab(onSettingsClick, onLichessGameClick, onChessComGameClick)
    }
}

/**
 * A message with one button under it, centered vertically. It is used for the login prompt and the
 * online setup prompt.
 */
@Composable
private fun CenteredAction(text: String, action: String, onClick: () -> Unit) {
    Column(Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.Center) {
        Text(text)
        Button(onClick = onClick, modifier = Modifier.padding(top = 16.dp)) { Text(action) }
    }
}

@Composable
private fun EloTab(playerId: Int, focus: EloRatingType) {
    val app = LocalContext.current.applicationContext as ZalvobexApplication
    // focus sets only the first value; a later, different focus does not reset the chip the user
    // picked.
    var type by rememberSaveable { mutableStateOf(focus) }
    var months by rememberSaveable { mutableStateOf<Long?>(12L) }
    val (state, retry) = loadedState(playerId) { app.repository.getRatingHistory(playerId) }
    UiStateContent(state, retry) { history ->
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row { EloRatingType.entries.forEach { FilterChip(type == it, { type = it }, { Text(stringResource(it.label)) }) } }
            Row { PERIODS.forEach { (m, label) -> FilterChip(months == m, { months = m }, { Text(stringResource(label)) }) } }
            // An empty history gets its own message. A non-empty history that the chosen kind and
            // period leave empty gets a different message below.
            if (history.isEmpty()) return@Column Text(stringResource(R.string.performance_no_fide))
            // The cutoff is today minus the period, in LocalDate's year-month-day text. With no
            // period the cutoff is the empty string, which every date text is greater than or
            // equal to, so nothing is cut.
            val from = months?.let { LocalDate.now().minusMonths(it).toString() } ?: ""
            // The comparison is on text, so it orders correctly only for dates written in that
            // same form. Points lacking the chosen kind's rating are dropped, and the rest are
            // sorted by date text, oldest first.
            val points = history.filter { it.date >= from }.mapNotNull { p -> type.of(p)?.let { p.date to it } }.sortedBy { it.first }
            if (points.isEmpty()) return@Column Text(stringResource(R.string.performance_empty))
            val (_, last) = points.last()
            // The change is the last point minus the first. For example, 1800 then 1850 gives 50
            // and the up string; 1850 then 1800 gives -50 and the down string showing 50. A zero
            // change counts as up.
            val delta = last - points.first().second
            Text(last.toString(), style = MaterialTheme.typography.displaySmall)
            Text(stringResource(if (delta >= 0) R.string.performance_delta_up else R.string.performance_delta_down, kotlin.math.abs(delta)))
            // Reversed so the newest rating is listed first.
            LazyColumn { items(points.reversed()) { (date, rating) -> Text("${toItalianDate(date)}: $rating") } }
        }
    }
}

@Composable
private fun OnlineTab(onSettingsClick: () -> Unit, onLichessGameClick: (String) -> Unit, onChessComGameClick: (String) -> Unit) {
    val app = LocalContext.current.applicationContext as ZalvobexApplication
    // viewModel returns the existing instance for the current owner when there is one, so the
    // factory runs only to create it.
    val vm: OnlineGamesViewModel = viewModel(factory = viewModelFactory {
        initializer { OnlineGamesViewModel(app.repository, LichessRepository(), ChessComRepository(), app.clubPreferences) }
    })
    val state by vm.state.collectAsState()
    var tab by rememberSaveable { mutableStateOf(OnlineGamesTab.GAMES) }
    var query by rememberSaveable { mutableStateOf("") }
    var opening by rememberSaveable { mutableStateOf<String?>(null) }
    // Loading runs once on entering the composition, and the same load serves as the retry action.
    LaunchedEffect(Unit) { vm.load() }
    // With neither a Lichess nor a Chess.com username set, the tab shows a prompt leading to
    // settings instead of the games.
    UiStateContent(state, vm::load) { data ->
        if (data.lichessUsername == null && data.chessComUsername == null) {
            return@UiStateContent CenteredAction(stringResource(R.string.online_games_not_configured), stringResource(R.string.settings_title), onSettingsClick)
        }
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row {
                FilterChip(tab == OnlineGamesTab.GAMES, { tab = OnlineGamesTab.GAMES }, { Text(stringResource(R.string.online_games_tab_games)) })
                FilterChip(tab == OnlineGamesTab.OPENINGS, { tab = OnlineGamesTab.OPENINGS }, { Text(stringResource(R.string.online_games_tab_openings)) })
            }
            // With no games at all, both tabs show the same empty message under the chips.
            if (data.games.isEmpty()) return@Column Text(stringResource(R.string.online_games_empty))
            if (tab == OnlineGamesTab.OPENINGS) {
                // Only games with an opening name are grouped, and the groups are ordered by game
                // count, most first.
                val byOpening = data.games.filter { it.openingName != null }.groupBy { it.openingName!! }.toList().sortedByDescending { it.second.size }
                if (byOpening.isEmpty()) Text(stringResource(R.string.online_games_openings_empty))
                LazyColumn {
                    // Tapping an opening sets it as the filter and switches to the games tab.
                    // There, the filter row shows the opening with a clear button.
                    items(byOpening) { (name, games) ->
                        Card(onClick = { opening = name; tab = OnlineGamesTab.GAMES }, modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
                            Text(name, Modifier.padding(start = 12.dp, top = 12.dp))
                            Text(stringResource(R.string.online_games_opening_count, games.size), Modifier.padding(start = 12.dp, bottom = 12.dp))
                        }
                    }
                }
                // Ends here so the search field and game list are not drawn under the openings.
                return@Column
            }
            OutlinedTextField(query, { query = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.online_games_search_hint)) }, singleLine = true)
            opening?.let {
                Row {
                    Text(stringResource(R.string.online_games_opening_filter_active, it), Modifier.weight(1f))
                    TextButton(onClick = { opening = null }) { Text(stringResource(R.string.online_games_search_clear)) }
                }
            }
            val q = query.trim()
            // The opening filter needs an exact name match. A blank query keeps every game;
            // otherwise the opponent or opening name must contain the query, ignoring case, and a
            // null opening counts as empty text.
            val shown = data.games.filter { (opening == null || it.openingName == opening) && (q.isEmpty() || it.opponentName.contains(q, true) || it.openingName.orEmpty().contains(q, true)) }
            if (shown.isEmpty()) Text(stringResource(R.string.online_games_no_results))
            LazyColumn {
                // The key joins the source name and the game id, so the same id from both sites
                // still gives two different keys.
                items(shown, key = { it.source.name + it.id }) { g ->
                    Card(
                        onClick = { if (g.source == OnlineGameSource.LICHESS) onLichessGameClick(g.id) else onChessComGameClick(g.id) },
                        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                    ) {
                        Text(stringResource(R.string.lichess_game_vs, g.opponentName), Modifier.padding(start = 12.dp, top = 12.dp), style = MaterialTheme.typography.titleMedium)
                        val result = stringResource(when (g.result) { OnlineGameResult.WIN -> R.string.lichess_result_win; OnlineGameResult.LOSS -> R.string.lichess_result_loss; OnlineGameResult.DRAW -> R.string.lichess_result_draw })
                        // listOfNotNull drops a null rating, speed label or opening. A game with
                        // none of them reads as just its result string, then the site name.
                        Text(listOfNotNull(result, g.myRating?.toString(), g.speedLabel, g.openingName, if (g.source == OnlineGameSource.LICHESS) "Lichess" else "Chess.com").joinToString(" · "), Modifier.padding(start = 12.dp, bottom = 12.dp))
                    }
                }
            }
        }
    }
}
