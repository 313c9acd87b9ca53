package org.zalvobex.app.ui.video

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import org.zalvobex.app.R
import org.zalvobex.app.ui.performance.CenteredMessage

@Composable
fun VideoScreen(club: String?) {
    CenteredMessage(stringResource(R.string.desktop_icon_video))
}
