/*
 * Serializable request body whose only field is the integer player id idPlayer.
 */
package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class MarkReadRequest(
    val idPlayer: Int,
)
