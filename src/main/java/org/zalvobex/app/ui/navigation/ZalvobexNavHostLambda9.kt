package org.zalvobex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import java.net.URLDecoder

import org.zalvobex.app.ui.messaging.ConversationScreen

/**
 * Returns early without arguments; missing ints default to 0, flag to false, name to empty.
 */
@Composable
fun AnimatedContentScope.ZalvobexNavHostLambda9(backStack: NavBackStackEntry) {
    val args = backStack.arguments ?: return
    ConversationScreen(
        idConversation = args.getInt("idConversation"),
        isClubConversation = backStack.arguments?.getBoolean("isClubConversation") ?: false,
        recipientId = backStack.arguments?.getInt("recipientId") ?: 0,
        displayName = URLDecoder.decode(
            backStack.arguments?.getString("displayName") ?: "",
            "UTF-8",
        ),
    )
}
