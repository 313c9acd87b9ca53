package org.zalvobex.app.ui.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
    Column {
        TextButton(onClick = onOpenIconSettings) { Text(stringResource(R.string.settings_icon_settings_button)) }
        TextButton(onClick = onOpenVideoChannel) { Text(stringResource(R.string.video_settings_title)) }
        CenteredMessage(stringResource(R.string.settings_title))
    }
}
