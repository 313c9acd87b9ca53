/*
 * Serializable reply whose conversation id decodes to null when absent.
 */
package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class StartConversationResult(
    val idConversation: Int? = null
)
