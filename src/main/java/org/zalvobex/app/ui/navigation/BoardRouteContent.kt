/*
 * Renders BoardScreen for one club and turns its direct-message request into a call to
 * openDirectConversation, passing along the caller's scope, session view model and nav controller.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import org.zalvobex.app.ui.board.BoardScreen
import org.zalvobex.app.ui.session.SessionViewModel

/**
 * Holds no state of its own; each recomposition passes the current club and collaborators straight
 * through.
 */
@Composable
internal fun BoardRouteContent(
    club: String,
    scope: CoroutineScope,
    sessionViewModel: SessionViewModel,
    navController: NavHostController,
) {
    // The board reports the member's player id and display name.
    BoardScreen(
        club = club,
        onOpenDirectMessage = { idPlayer, displayName ->
            openDirectConversation(
                scope = scope,
                sessionViewModel = sessionViewModel,
                navController = navController,
                idPlayer = idPlayer,
                displayName = displayName,
            )
        },
    )
}
