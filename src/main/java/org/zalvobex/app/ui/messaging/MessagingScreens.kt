package org.zalvobex.app.ui.messaging

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Badge
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import org.zalvobex.app.R
import org.zalvobex.app.ZalvobexApplication
import org.zalvobex.app.data.remote.dto.ClubRosterEntryDto
import org.zalvobex.app.data.remote.dto.ConversationSummary
import org.zalvobex.app.data.remote.dto.ConversationThread
import org.zalvobex.app.data.remote.dto.MessagingClub
import org.zalvobex.app.ui.common.UiStateContent
import org.zalvobex.app.ui.common.loadedState
import org.zalvobex.app.ui.common.toFriendlyMessage
import org.zalvobex.app.ui.performance.CenteredMessage

/** The identified player's id; -1 while it loads. Without one, [notIdentified] shows instead. */
@Composable
private fun identifiedPlayer(notIdentified: @Composable () -> Unit): Int? {
    val app = LocalContext.current.applicationContext as ZalvobexApplication
    val playerId by app.clubPreferences.identifiedPlayerId.collectAsState(-1)
    if (playerId == null) notIdentified()
    return playerId?.takeIf { it != -1 }
}

@Composable
fun MessagingListScreen(
    onConversationClick: (ConversationSummary) -> Unit,
    onNewMessage: () -> Unit,
    onRequestLogin: () -> Unit,
) {
    val app = LocalContext.current.applicationContext as ZalvobexApplication
    val me = identifiedPlayer {
        Column(Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.Center) {
            Text(stringResource(R.string.messaging_not_identified))
            Button(onClick = onRequestLogin, modifier = Modifier.padding(top = 16.dp)) { Text(stringResource(R.string.login_submit)) }
        }
    } ?: return
    var clubs by rememberSaveable { mutableStateOf(false) }
    var query by rememberSaveable { mutableStateOf("") }
    val (state, retry) = loadedState(me) { app.repository.getConversations(me) }
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Button(onClick = onNewMessage) { Text(stringResource(R.string.messaging_new)) }
        TabRow(if (clubs) 1 else 0) {
            Tab(!clubs, { clubs = false }, text = { Text(stringResource(R.string.messaging_tab_players)) })
            Tab(clubs, { clubs = true }, text = { Text(stringResource(R.string.messaging_tab_clubs)) })
        }
        OutlinedTextField(query, { query = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.messaging_search_hint)) }, singleLine = true)
        UiStateContent(state, retry) { all ->
            val shown = all.filter { it.isClubConversation == clubs && it.displayName.contains(query.trim(), true) }
            if (shown.isEmpty()) Text(stringResource(R.string.messaging_empty))
            LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                items(shown, key = { it.idConversation }) { c ->
                    Card(onClick = { onConversationClick(c) }, modifier = Modifier.fillMaxWidth()) {
                        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                            Column(Modifier.weight(1f)) {
                                Text(c.displayName, style = MaterialTheme.typography.titleMedium)
                                c.lastMessage?.let { Text(it, maxLines = 1) }
                            }
                            if (c.unreadCount > 0) Badge { Text(c.unreadCount.toString()) }
                        }
                    }
                }
            }
        }
    }
}

/** A player found by name, or a club whose referent receives the message. */
@Composable
fun NewMessageScreen(onOpenDm: (Int, String) -> Unit, onCreateGroup: (Int, String) -> Unit) {
    val app = LocalContext.current.applicationContext as ZalvobexApplication
    val scope = rememberCoroutineScope()
    var query by rememberSaveable { mutableStateOf("") }
    var players by remember { mutableStateOf(emptyList<ClubRosterEntryDto>()) }
    var clubs by remember { mutableStateOf(emptyList<MessagingClub>()) }
    var noReferent by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) { clubs = app.repository.getMessagingClubs().getOrDefault(emptyList()) }
    LazyColumn(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        item {
            OutlinedTextField(query, {
                query = it
                scope.launch { players = if (it.isBlank()) emptyList() else app.repository.searchPlayers(it.trim()).getOrDefault(emptyList()) }
            }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.messaging_search_hint)) }, singleLine = true)
        }
        items(players, key = { "p" + it.idPlayer }) { p ->
            Card(onClick = { onOpenDm(p.idPlayer, p.name) }, modifier = Modifier.fillMaxWidth()) { Text(p.name, Modifier.padding(12.dp)) }
        }
        item { Text(stringResource(R.string.messaging_tab_clubs), style = MaterialTheme.typography.titleMedium) }
        if (noReferent) item { Text(stringResource(R.string.messaging_club_no_referente), color = MaterialTheme.colorScheme.error) }
        items(clubs, key = { "c" + it.publicCode }) { c ->
            Card(onClick = { c.referentId?.let { onCreateGroup(it, c.name) } ?: run { noReferent = true } }, modifier = Modifier.fillMaxWidth()) {
                Text(c.name, Modifier.padding(12.dp))
            }
        }
    }
}

/**
 * The messages, read on opening. Id -1 is a conversation not started yet: the first message starts it,
 * with the player or with the club's referent ([recipientId]).
 */
@Composable
fun ConversationScreen(idConversation: Int, isClubConversation: Boolean, recipientId: Int, displayName: String) {
    val app = LocalContext.current.applicationContext as ZalvobexApplication
    val me = identifiedPlayer { CenteredMessage(stringResource(R.string.messaging_not_identified)) } ?: return
    val scope = rememberCoroutineScope()
    var id by rememberSaveable { mutableStateOf(idConversation) }
    var thread by remember { mutableStateOf<ConversationThread?>(null) }
    var text by rememberSaveable { mutableStateOf("") }
    var error by remember { mutableStateOf<String?>(null) }
    suspend fun reload() {
        if (id == -1) return
        app.repository.markRead(id, me)
        thread = app.repository.getConversation(id, me).getOrNull()
    }
    LaunchedEffect(id) { reload() }
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(displayName.ifBlank { thread?.displayName.orEmpty() }, style = MaterialTheme.typography.titleLarge)
        val messages = thread?.messages.orEmpty()
        if (messages.isEmpty()) Text(stringResource(R.string.messaging_conversation_empty))
        LazyColumn(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            items(messages, key = { it.id }) { m ->
                val mine = m.fromIdPlayer == me
                Column(Modifier.fillMaxWidth(), horizontalAlignment = if (mine) Alignment.End else Alignment.Start) {
                    Card { Text(m.body, Modifier.padding(10.dp)) }
                    if (mine && m.delivered != null) {
                        val status = when { m.read == true -> R.string.messaging_status_read; m.delivered -> R.string.messaging_status_delivered; else -> R.string.messaging_status_sent }
                        Text(stringResource(status), style = MaterialTheme.typography.labelSmall)
                    }
                }
            }
        }
        error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        Row(verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(text, { text = it }, Modifier.weight(1f), label = { Text(stringResource(R.string.messaging_type_hint)) })
            Button(
                onClick = {
                    val body = text.trim()
                    scope.launch {
                        val sent = if (id == -1) {
                            app.repository.startConversation(me, recipientId, body, isClubConversation).map { id = it ?: -1 }
                        } else {
                            app.repository.sendMessage(id, me, body)
                        }
                        sent.onSuccess { text = ""; reload() }.onFailure { error = it.toFriendlyMessage() }
                    }
                },
                enabled = text.isNotBlank(),
                modifier = Modifier.padding(start = 8.dp),
            ) { Text(stringResource(R.string.messaging_send)) }
        }
    }
}
