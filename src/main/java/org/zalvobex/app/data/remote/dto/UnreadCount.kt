/*
 * A serializable unread count, which is zero when the field is absent.
 */
package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class UnreadCount(
    val count: Int = 0,
)
