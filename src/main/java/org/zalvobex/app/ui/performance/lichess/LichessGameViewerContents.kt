/*
 * Holds ready-made composable contents for a game viewer: one text label and five icons for
 * stepping through moves and flipping the board. Each is a top-level lambda value rather than a
 * composable function, so it can be passed as-is wherever a composable lambda of the matching type
 * is expected. Labels and content descriptions come from string resources, so they follow the
 * device locale.
 */
package org.zalvobex.app.ui.performance.lichess

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.LastPage
import androidx.compose.material.icons.automirrored.filled.NavigateBefore
import androidx.compose.material.icons.automirrored.filled.NavigateNext
import androidx.compose.material.icons.filled.FirstPage
import androidx.compose.material.icons.filled.SwapVert
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import org.zalvobex.app.R

/**
 * The RowScope receiver lets this be passed where row-scoped content is expected, such as a button
 * body.
 */
internal val openExternalLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.lichess_open_on_lichess),
    )
}
internal val firstMoveIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.FirstPage,
        contentDescription = stringResource(R.string.lichess_move_first),
    )
}
internal val previousMoveIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.NavigateBefore,
        contentDescription = stringResource(R.string.lichess_move_prev),
    )
}
internal val nextMoveIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.NavigateNext,
        contentDescription = stringResource(R.string.lichess_move_next),
    )
}
internal val lastMoveIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.LastPage,
        contentDescription = stringResource(R.string.lichess_move_last),
    )
}
internal val flipBoardIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.SwapVert,
        contentDescription = stringResource(R.string.chessboard_flip),
    )
}
