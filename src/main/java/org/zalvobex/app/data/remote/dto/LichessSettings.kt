/*
 * Two optional usernames, each null when missing from decoded input.
 */
package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class LichessSettings(
    val lichessUsername: String? = null,
    val chessComUsername: String? = null,
)
