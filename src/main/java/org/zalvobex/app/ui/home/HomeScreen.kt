/*
 * Draws the home page in one of two modes, chosen by the stored display mode. Classic mode shows
 * the logo, a countdown and the upcoming-events list. Desktop mode shows a 3-column grid of icons
 * in the stored order, without the hidden ones, each bound to its navigation callback, with
 * badges, a countdown and a live dot on the registrations icon. The grid keeps its own copy of the
 * icon list for dragging, and writes new orders through HomeViewModel. EventsListScreen filters
 * the loaded events by a search query.
 */
package org.zalvobex.app.ui.home

import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import coil.compose.AsyncImage
import kotlinx.coroutines.delay
import org.zalvobex.app.R
import org.zalvobex.app.ZalvobexApplication
import org.zalvobex.app.ui.common.BackgroundImageWithScrim
import org.zalvobex.app.ui.common.UiStateContent
import org.zalvobex.app.ui.common.toItalianDate
import org.zalvobex.app.ui.pairings.LiveTournamentDot
import java.time.Duration
import java.time.LocalDateTime

/**
 * Returns the view model for the current owner, so HomeScreen and EventsListScreen share one
 * instance when they run under the same owner.
 */
@Composable
private fun homeViewModel(): HomeViewModel {
    val app = LocalContext.current.applicationContext as ZalvobexApplication
    return viewModel(factory = viewModelFactory { initializer { HomeViewModel(app.repository, app.clubPreferences) } })
}

/**
 * Classic mode lists the upcoming events; desktop mode shows the icon grid. [club] null is the selected club.
 */
@Composable
fun HomeScreen(
    club: String?,
    isPlatformAdmin: Boolean,
    registeredTournamentsCount: Int,
    registeredTournamentStartingSoon: LocalDateTime?,
    unreadMessagesCount: Int,
    hasTournamentInProgress: Boolean,
    hasManageableTournaments: Boolean,
    hasShopItems: Boolean,
    logoUrl: String?,
    navigateTournamentDetail: (Int) -> Unit,
    callbacks: DesktopHomeCallbacks,
) {
    val app = LocalContext.current.applicationContext as ZalvobexApplication
    // "desktop" is used until the stored value arrives; any other value selects classic mode.
    val displayMode by app.clubPreferences.displayMode.collectAsState("desktop")
    if (displayMode != "desktop") {
        Column(Modifier.fillMaxSize()) {
            // The logo shows only when a URL is given.
            if (logoUrl != null) AsyncImage(logoUrl, null, Modifier.size(64.dp).align(Alignment.CenterHorizontally))
            Countdown(registeredTournamentStartingSoon)
            EventsListScreen(club, navigateTournamentDetail)
        }
        // Returning here keeps the desktop grid and its view model out of classic mode.
        return
    }
    val vm = homeViewModel()
    // Null until the stored order arrives.
    val order by vm.iconOrder.collectAsState(null)
    val hidden by vm.hiddenIcons.collectAsState(emptySet())
    val background by vm.desktopBackgroundUri.collectAsState(null)
    // Nothing is drawn until the order is known, so the grid is never built from a missing order.
    val savedOrder = order ?: return
    // Every id that orderedIcons can return needs an entry here, because getValue throws
    // NoSuchElementException on a missing key.
    val actions = mapOf(
        "events" to callbacks.onOpenEvents, "calendar" to callbacks.onOpenCalendar, "news" to callbacks.onOpenNews,
        "registrations" to callbacks.onOpenRegistrations, "messaging" to callbacks.onOpenMessaging,
        "ranking" to callbacks.onOpenRanking, "performance" to callbacks.onOpenPerformance, "my-games" to callbacks.onOpenMyGames,
        "club" to callbacks.onOpenClub, "shop" to callbacks.onOpenShop, "video" to callbacks.onOpenVideo,
        "settings" to callbacks.onOpenSettings, "manager" to callbacks.onOpenTournamentManager,
    )
    // Shop and manager appear only when their flags hold. Badge counts, the countdown and the live
    // dot apply only to the registrations and messaging icons as chosen below.
    val entries = orderedIcons(savedOrder, hidden, isPlatformAdmin)
        .filter { (it.id != "shop" || hasShopItems) && (it.id != "manager" || hasManageableTournaments) }
        .map { d ->
            DesktopIcon(
                d.id, d.labelRes, d.icon, actions.getValue(d.id),
                badgeCount = when (d.id) { "registrations" -> registeredTournamentsCount; "messaging" -> unreadMessagesCount; else -> 0 },
                countdownTarget = registeredTournamentStartingSoon.takeIf { d.id == "registrations" },
                showLiveDot = d.id == "registrations" && hasTournamentInProgress,
            )
        }
    // The grid's own copy, which a drag reorders at once; the stored order follows.
    val icons = remember { mutableStateOf(entries) }
    // Whenever a newly built list differs from the previous key, it replaces the grid's copy,
    // including one reordered by a drag.
    LaunchedEffect(entries) { icons.value = entries }
    // Null while no drag is in progress.
    val draggingId = remember { mutableStateOf<String?>(null) }
    // Set after padding, so a grid 1080 px wide inside its padding gives a cell step of 360 px.
    val cellStepPx = remember { mutableStateOf(0f) }
    val scope = rememberCoroutineScope()
    val haptics = LocalHapticFeedback.current
    Box(Modifier.fillMaxSize()) {
        // background is a delegated property, which cannot be smart-cast, hence the non-null
        // assertion.
        if (background != null) BackgroundImageWithScrim(background!!) else BackgroundImageWithScrim(painterResource(R.drawable.desktop_background_default))
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier.fillMaxSize().padding(12.dp).onSizeChanged { cellStepPx.value = it.width / 3f },
        ) {
            // Keys come from icon ids, so a tile keeps its identity when a drag moves it.
            items(icons.value.size, key = DesktopGridKeyAt({ it.id }, icons.value)) { index ->
                DesktopGridItemContent(index, icons.value, spring(), haptics, icons, vm::setIconOrder, scope, draggingId, cellStepPx)
            }
        }
    }
}

/** Days, hours, minutes and seconds to [target], ticking; nothing once it has passed. */
@Composable
private fun Countdown(target: LocalDateTime?) {
    // Holds the time used for the remaining duration; it starts at composition and is updated
    // every second.
    var now by remember { mutableStateOf(LocalDateTime.now()) }
    // The loop restarts when target changes and ends at once when target is null.
    LaunchedEffect(target) {
        while (target != null) {
            delay(1000)
            now = LocalDateTime.now()
        }
    }
    // A passed target gives a negative duration and draws nothing. Exactly 1 day, 2 h, 3 min and 4
    // s left gives days 1, hours 2, minutes 3, seconds 4.
    val left = target?.let { Duration.between(now, it) }?.takeIf { !it.isNegative } ?: return
    Text(
        listOf(
            stringResource(R.string.home_countdown_days, left.toDays().toInt()),
            stringResource(R.string.home_countdown_hours, left.toHoursPart()),
            stringResource(R.string.home_countdown_minutes, left.toMinutesPart()),
            stringResource(R.string.home_countdown_seconds, left.toSecondsPart()),
        ).joinToString(" "),
        Modifier.padding(horizontal = 16.dp),
        style = MaterialTheme.typography.labelLarge,
    )
}

/** The upcoming events, searched by title or organizer; [club] null is the selected club. */
@Composable
fun EventsListScreen(club: String?, onOpenTournament: (Int) -> Unit) {
    // The same instance HomeScreen gets when both run under one owner.
    val vm = homeViewModel()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val state by vm.state.collectAsState()
    val query = remember { mutableStateOf("") }
    // Loads on first composition and again for a new club; the retry button calls the same load.
    LaunchedEffect(club) { vm.load(club) }
    Column(Modifier.fillMaxSize()) {
        OutlinedTextField(
            query.value, { query.value = it }, Modifier.fillMaxWidth().padding(16.dp),
            label = { Text(stringResource(R.string.home_search_hint)) }, singleLine = true,
        )
        UiStateContent(state, { vm.load(club) }) { data ->
            val q = query.value.trim()
            // A blank or whitespace query shows every event. Otherwise the trimmed query is
            // matched case-insensitively against the title or the organizer, and a missing
            // organizer counts as "".
            val shown = data.upcoming.filter { q.isEmpty() || it.title.contains(q, true) || it.organizzatore.orEmpty().contains(q, true) }
            if (shown.isEmpty()) {
                // An empty result has two different messages: no events at all, or none matching
                // the search.
                Text(stringResource(if (data.upcoming.isEmpty()) R.string.home_no_upcoming else R.string.home_no_results), Modifier.padding(16.dp))
            }
            val content = EventsListItemContent(shown, onOpenTournament, scope, vm, club.orEmpty(), context, query, data)
            LazyColumn(Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Items are keyed by each event's key and typed per event, so rows keep their
                // identity while the filter changes.
                items(shown.size, key = EventsListItemKey({ _, e -> e.key }, shown), contentType = EventsListItemContentType(shown)) {
                    content(this, it)
                }
            }
        }
    }
}

/**
 * One upcoming event as a card, optionally under the section header, with a check icon when the
 * player is registered.
 */
@Composable
fun AppointmentCard(event: UpcomingEvent, showHeader: Boolean, isRegistered: Boolean, onClick: () -> Unit) {
    Column(Modifier.padding(horizontal = 16.dp)) {
        if (showHeader) Text(stringResource(R.string.home_upcoming_appointments), style = MaterialTheme.typography.titleMedium)
        Card(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
            Column(Modifier.padding(12.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(event.title, Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
                    if (isRegistered) {
                        Icon(Icons.Default.CheckCircle, stringResource(R.string.home_registered_check), tint = MaterialTheme.colorScheme.primary)
                    }
                }
                // The start is shown as an Italian date; text that is not an ISO date is shown
                // unchanged.
                Text("${toItalianDate(event.startDateTime)} ${event.startTime}")
                event.organizzatore?.let { Text(stringResource(R.string.home_organizer, it)) }
                when {
                    // Only an explicit false counts as locked, and it takes precedence over the
                    // player count; a null shows neither line.
                    event.registrationsOpen == false -> Text(stringResource(R.string.home_registrations_locked))
                    event.registeredPlayersCount != null -> Text(stringResource(R.string.home_registered_players_count, event.registeredPlayersCount))
                }
            }
        }
    }
}

/**
 * One desktop icon tile; the whole tile handles the tap.
 */
@Composable
internal fun DesktopIconTile(entry: DesktopIcon, modifier: Modifier) {
    Column(modifier.clickable(onClick = entry.onClick).padding(6.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Box(Modifier.background(MaterialTheme.colorScheme.surfaceVariant, MaterialTheme.shapes.medium).padding(14.dp)) {
            TileIcon(entry, 40.dp)
            // The badge, and the live dot when set, are drawn over the icon inside the same Box.
            DesktopIconCountBadge(entry)
            if (entry.showLiveDot) LiveTournamentDot(10.dp)
        }
        Text(stringResource(entry.labelRes), style = MaterialTheme.typography.labelMedium, maxLines = 2)
        // Only tiles with a countdown target, here the registrations tile, show the ticking
        // countdown under the label.
        entry.countdownTarget?.let { Countdown(it) }
    }
}

/**
 * A square icon of the given size, centred in its box.
 */
@Composable
internal fun BoxScope.TileIcon(entry: DesktopIcon, widthDp: Dp) {
    Icon(entry.icon, contentDescription = null, modifier = Modifier.size(widthDp).align(Alignment.Center))
}
