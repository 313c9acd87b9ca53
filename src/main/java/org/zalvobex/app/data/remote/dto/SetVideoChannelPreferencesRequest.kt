/*
 * Kotlinx-serializable request body: a player id plus the list of selected channel ids.
 */
package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class SetVideoChannelPreferencesRequest(
    val idPlayer: Int,
    val selectedChannelIds: List<Int>
)
