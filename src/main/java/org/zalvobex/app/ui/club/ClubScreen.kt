package org.zalvobex.app.ui.club

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import org.zalvobex.app.R
import org.zalvobex.app.ui.performance.CenteredMessage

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
    CenteredMessage(stringResource(R.string.nav_club))
}
