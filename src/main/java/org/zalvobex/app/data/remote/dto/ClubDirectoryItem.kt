/*
 * A club in the directory, with coordinates only when the backend sends them.
 */
package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class ClubDirectoryItem(
    val publicCode: String,
    val name: String,
    val latitude: Double? = null,
    val longitude: Double? = null,
)
