/*
 * Holds the composable content for the Chess.com game viewer's controls: a label for opening the
 * game externally, four move-navigation icons and a board-flip icon. Each slot is a mutable
 * internal property, so code in this module can assign different content, and callers compose
 * whatever value is current.
 */
@file:Suppress("UnusedReceiverParameter")

package org.zalvobex.app.ui.performance.chesscom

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

object ChessComGameViewerContents {

    /**
     * Takes a RowScope receiver so it can be placed in a row-based slot such as a button's
     * content. The body never uses that receiver, which is why the file suppresses the
     * unused-receiver warning.
     */
    internal var openExternalLabel: @Composable() (RowScope.() -> Unit) =
        @Composable { Text(stringResource(R.string.chesscom_open_on_chesscom)) }

    /**
     * The navigation icons take no receiver. Each resolves its content description from string
     * resources during composition, so the text follows the current locale.
     */
    internal var firstMoveIcon: @Composable() (() -> Unit) =
        @Composable { Icon(Icons.Default.FirstPage, contentDescription = stringResource(R.string.lichess_move_first)) }

    internal var previousMoveIcon: @Composable() (() -> Unit) =
        @Composable {
            Icon(
                Icons.AutoMirrored.Filled.NavigateBefore,
                contentDescription = stringResource(R.string.lichess_move_prev),
            )
        }

    internal var nextMoveIcon: @Composable() (() -> Unit) =
        @Composable {
            Icon(
                Icons.AutoMirrored.Filled.NavigateNext,
                contentDescription = stringResource(R.string.lichess_move_next),
            )
        }

    internal var lastMoveIcon: @Composable() (() -> Unit) =
        @Composable {
            Icon(
                Icons.AutoMirrored.Filled.LastPage,
                contentDescription = stringResource(R.string.lichess_move_last),
            )
        }

    /**
     * Shows a vertical swap arrow. The board-flip icon is reassignable like the others.
     */
    internal var flipBoardIcon: @Composable() (() -> Unit) =
        @Composable {
            Icon(
                Icons.Filled.SwapVert,
                contentDescription = stringResource(R.string.chessboard_flip),
            )
        }
}
