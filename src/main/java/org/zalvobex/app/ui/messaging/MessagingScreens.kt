package org.zalvobex.app.ui.messaging

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import org.zalvobex.app.R
import org.zalvobex.app.data.remote.dto.ConversationSummary
import org.zalvobex.app.ui.performance.CenteredMessage

@Composable
fun MessagingListScreen(
    onConversationClick: (ConversationSummary) -> Unit,
    onNewMessage: () -> Unit,
    onRequestLogin: () -> Unit,
) {
    CenteredMessage(stringResource(R.string.nav_messaging))
}

@Composable
fun NewMessageScreen(onOpenDm: (Int, String) -> Unit, onCreateGroup: (Int, String) -> Unit) {
    CenteredMessage(stringResource(R.string.messaging_new))
}

@Composable
fun ConversationScreen(idConversation: Int, isClubConversation: Boolean, recipientId: Int, displayName: String) {
    CenteredMessage(displayName)
}
