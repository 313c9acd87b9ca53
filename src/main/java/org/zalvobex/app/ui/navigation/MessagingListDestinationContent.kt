/*
 * Maps the messaging list screen's callbacks to routes on the given nav controller. A tapped
 * conversation opens its thread through ZalvobexDestinations.conversation, and the other two
 * callbacks go to fixed routes.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import org.zalvobex.app.ui.messaging.MessagingListScreen

/** Messaging list destination in [ZalvobexNavHost]. */
internal class MessagingListDestinationContent(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry, Int) -> Unit {
    @Composable
    override fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        dimmedOpacityKey: Int,
    ) {
        // Existing conversations pass their own id and club flag with 0 as the third argument,
        // unlike the new message flow, which passes -1 first. No popUpTo is used, so the list
        // stays under each pushed screen.
        MessagingListScreen(
            onConversationClick = { conversation ->
                navController.navigate(
                    ZalvobexDestinations.conversation(conversation.idConversation, conversation.isClubConversation, 0, conversation.displayName)
                )
            },
            onNewMessage = { navController.navigate("messaging/new") },
            onRequestLogin = { navController.navigate("auth/login") },
        )
    }

}
