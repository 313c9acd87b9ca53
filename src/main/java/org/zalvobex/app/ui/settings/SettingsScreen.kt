package org.zalvobex.app.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import org.zalvobex.app.R
import org.zalvobex.app.ui.performance.CenteredMessage

@Composable
fun SettingsScreen(
    selectedClub: String?,
    identifiedPlayerName: String?,
    onDeselectClub: () -> Unit,
    onLogout: () -> Unit,
    onResetClub: () -> Unit,
    onDeleteClub: () -> Unit,
    onOpenProfilePhoto: () -> Unit,
    onOpenIconSettings: () -> Unit,
    onOpenVideoChannel: () -> Unit,
) {
    CenteredMessage(stringResource(R.string.settings_title))
}

@Composable
fun IconSettingsScreen(isPlatformPlayer: Boolean) {
    CenteredMessage(stringResource(R.string.icon_settings_title))
}

@Composable
fun VideoChannelSettingsScreen() {
    CenteredMessage(stringResource(R.string.video_settings_title))
}
