package org.zalvobex.app.ui.home

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Chat
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.Event
import androidx.compose.material.icons.filled.HowToReg
import androidx.compose.material.icons.filled.Leaderboard
import androidx.compose.material.icons.filled.Newspaper
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.filled.ShowChart
import androidx.compose.material.icons.filled.SportsEsports
import androidx.compose.material.icons.filled.VideoLibrary
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.zalvobex.app.R
import org.zalvobex.app.data.local.ClubPreferences
import org.zalvobex.app.data.remote.NetworkModule
import org.zalvobex.app.data.repository.ZalvobexRepository
import org.zalvobex.app.ui.common.UiState
import org.zalvobex.app.ui.common.toUiState

/** The desktop's icons, in their default order. */
val DESKTOP_ICONS = listOf(
    DesktopIconDescriptor("events", R.string.home_upcoming_appointments, Icons.Default.Event),
    DesktopIconDescriptor("calendar", R.string.more_calendar, Icons.Default.CalendarMonth),
    DesktopIconDescriptor("news", R.string.nav_news, Icons.Default.Newspaper),
    DesktopIconDescriptor("registrations", R.string.nav_registrations, Icons.Default.HowToReg),
    DesktopIconDescriptor("messaging", R.string.nav_messaging, Icons.AutoMirrored.Filled.Chat),
    DesktopIconDescriptor("ranking", R.string.nav_ranking, Icons.Default.Leaderboard),
    DesktopIconDescriptor("performance", R.string.more_performance, Icons.Default.ShowChart),
    DesktopIconDescriptor("my-games", R.string.more_my_games, Icons.Default.SportsEsports),
    DesktopIconDescriptor("club", R.string.nav_club, Icons.Default.AccountBalance, hiddenInPlatformMode = true),
    DesktopIconDescriptor("shop", R.string.desktop_icon_shop, Icons.Default.ShoppingCart, hiddenInPlatformMode = true),
    DesktopIconDescriptor("video", R.string.desktop_icon_video, Icons.Default.VideoLibrary),
    DesktopIconDescriptor("settings", R.string.settings_title, Icons.Default.Settings),
    DesktopIconDescriptor("manager", R.string.nav_tournament_manager, Icons.Default.EmojiEvents),
)

/** The icons in the stored order (ids it lacks keep their default place at the end), hidden ones left out. */
fun orderedIcons(order: List<String>, hidden: Set<String>, isPlatform: Boolean): List<DesktopIconDescriptor> =
    DESKTOP_ICONS.sortedBy { order.indexOf(it.id).takeIf { i -> i >= 0 } ?: (order.size + DESKTOP_ICONS.indexOf(it)) }
        .filter { it.id !in hidden && !(isPlatform && it.hiddenInPlatformMode) }

/** Upcoming events of the club (every club's on the platform) with the player's registrations marked. */
class HomeViewModel(
    private val repository: ZalvobexRepository,
    private val clubPreferences: ClubPreferences,
) : ViewModel() {
    private val _state = MutableStateFlow<UiState<HomeData>>(UiState.Loading)
    val state: StateFlow<UiState<HomeData>> = _state.asStateFlow()
    val iconOrder = clubPreferences.desktopIconOrder
    val hiddenIcons = clubPreferences.desktopHiddenIcons
    val desktopBackgroundUri = clubPreferences.desktopBackgroundUri

    /** A null club is the selected one. */
    fun load(club: String?) {
        viewModelScope.launch {
            val code = club ?: clubPreferences.selectedClubCode.first()
            val playerId = clubPreferences.identifiedPlayerId.first()
            val registered = playerId?.let { repository.getMyRegistrations(it).getOrNull() }.orEmpty().map { it.idTournament }.toSet()
            _state.value = repository.getUpcomingEvents(code.takeIf { it != "__platform__" })
                .map { HomeData(it, registered) }.toUiState()
        }
    }

    fun setIconOrder(order: List<String>) {
        viewModelScope.launch { clubPreferences.setDesktopIconOrder(order) }
    }

    /** The event's own bando, else the one the backend keeps for it. */
    suspend fun resolveBandoUrl(event: UpcomingEvent, club: String): String? =
        NetworkModule.resolveAssetUrl(event.tournamentBandoPath ?: event.idEvento?.let { repository.getEventBando(it).getOrNull() })
}
