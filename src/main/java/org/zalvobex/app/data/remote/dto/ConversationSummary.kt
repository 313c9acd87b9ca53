package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

/** A conversation in the player's list: with a player, or with a club. */
@Serializable
data class ConversationSummary(
    val idConversation: Int,
    val isClubConversation: Boolean,
    val displayName: String,
    val lastMessage: String? = null,
    val unreadCount: Int = 0,
)
