package org.zalvobex.app.ui.more

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import org.zalvobex.app.R
import org.zalvobex.app.ui.performance.CenteredMessage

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
    CenteredMessage(stringResource(R.string.nav_more))
}
