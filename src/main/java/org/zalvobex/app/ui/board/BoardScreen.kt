package org.zalvobex.app.ui.board

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import org.zalvobex.app.R
import org.zalvobex.app.ui.performance.CenteredMessage

@Composable
fun BoardScreen(club: String, onOpenDirectMessage: (Int, String) -> Unit) {
    CenteredMessage(stringResource(R.string.desktop_icon_board))
}
