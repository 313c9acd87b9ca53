/*
 * Opens the conversation screen with the ids, club flag and UTF-8-decoded display name taken from
 * the navigation arguments.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import java.net.URLDecoder

import org.zalvobex.app.ui.messaging.ConversationScreen

@Composable
fun AnimatedContentScope.ConversationRoute(backStack: NavBackStackEntry) {
    // With no arguments bundle nothing is drawn; absent int or boolean keys read as the Bundle
    // defaults 0 and false.
    val args = backStack.arguments ?: return
    ConversationScreen(
        idConversation = args.getInt("idConversation"),
        isClubConversation = args.getBoolean("isClubConversation"),
        recipientId = args.getInt("recipientId"),
        displayName = URLDecoder.decode(
            args.getString("displayName") ?: "",
            "UTF-8",
        ),
    )
}
