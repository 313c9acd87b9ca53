/*
 * One player of a club's roster, also returned by player search.
 */
package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class ClubRosterEntryDto(
    val idPlayer: Int,
    val name: String,
)
