/*
 * Sends both outcomes of the new message screen to a conversation screen via
 * ZalvobexDestinations.conversation, always with -1 as the first argument. A direct message passes
 * false with the friend's id and name, and a new group passes true with its conversation id and
 * display name.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import org.zalvobex.app.ui.messaging.NewMessageScreen

/** New message destination in [ZalvobexNavHost]. */
internal class NewMessageDestinationContent(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry, Int) -> Unit {
    @Composable
    override fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        dimmedOpacityKey: Int,
    ) {
        // Both calls pop back to messaging without removing it, so the new message screen leaves
        // the stack and back from the conversation returns to the list.
        NewMessageScreen(
            onOpenDm = { friendId, friendName ->
                navController.navigate(
                    ZalvobexDestinations.conversation(-1, false, friendId, friendName)
                ) { popUpTo("messaging") }
            },
            onCreateGroup = { conversationId, displayName ->
                navController.navigate(
                    ZalvobexDestinations.conversation(-1, true, conversationId, displayName)
                ) { popUpTo("messaging") }
            },
        )
    }

}
