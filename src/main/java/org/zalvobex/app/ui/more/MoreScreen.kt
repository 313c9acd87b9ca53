package org.zalvobex.app.ui.more

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import org.zalvobex.app.R
import org.zalvobex.app.ui.club.MenuEntry

/** The pages the bottom bar has no tab for; the club's pages and shop are not the platform's. */
@Composable
fun MoreScreen(
    onNavigateToCalendar: () -> Unit,
    onNavigateToRanking: () -> Unit,
    onNavigateToPerformance: () -> Unit,
    onNavigateToMyGames: () -> Unit,
    onNavigateToClub: () -> Unit,
    onNavigateToShop: () -> Unit,
    onNavigateToVideo: () -> Unit,
    onNavigateToSettings: () -> Unit,
    isPlatformMode: Boolean,
    clubLogoUrl: String?,
) {
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        if (clubLogoUrl != null) AsyncImage(clubLogoUrl, null, Modifier.size(72.dp).align(Alignment.CenterHorizontally))
        MenuEntry(stringResource(R.string.more_calendar), onNavigateToCalendar)
        MenuEntry(stringResource(R.string.nav_ranking), onNavigateToRanking)
        MenuEntry(stringResource(R.string.more_performance), onNavigateToPerformance)
        MenuEntry(stringResource(R.string.more_my_games), onNavigateToMyGames)
        if (!isPlatformMode) {
            MenuEntry(stringResource(R.string.nav_club), onNavigateToClub)
            MenuEntry(stringResource(R.string.desktop_icon_shop), onNavigateToShop)
        }
        MenuEntry(stringResource(R.string.desktop_icon_video), onNavigateToVideo)
        MenuEntry(stringResource(R.string.settings_title), onNavigateToSettings)
    }
}
