package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * user is null for an anonymous side, which displayName shows as "?".
 */
@Serializable
data class LichessPlayerInfo(
    val user: LichessUserRef? = null,
    val rating: Int? = null,
) {
    /** The player's name, or "?" for an anonymous side. */
    fun displayName(): String = user?.name ?: "?"
}
