/*
 * A calendar entry with its date string, optionally linked to a tournament and a bando file.
 */
package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class CalendarEvent(
    val id: Int,
    val title: String,
    val date: String,
    val idTournament: Int? = null,
    val bandoPath: String? = null,
)
