package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

/** A message; delivered and read are null when the recipient hides them, or for messages received. */
@Serializable
data class ConversationMessage(
    val id: Int,
    val fromIdPlayer: Int,
    val body: String,
    val sentAt: String,
    val delivered: Boolean? = null,
    val read: Boolean? = null,
)

/** A conversation's name and its messages, oldest first. */
@Serializable
data class ConversationThread(
    val displayName: String,
    val messages: List<ConversationMessage>,
)

/** A club one can write to: its referent receives the messages; none means nobody to write to. */
@Serializable
data class MessagingClub(
    val publicCode: String,
    val name: String,
    val referentId: Int? = null,
)
