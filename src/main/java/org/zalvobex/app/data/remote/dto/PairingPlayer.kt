/*
 * A player on one side of a pairing, with optional title and rating.
 */
package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class PairingPlayer(
    val id: Int,
    val name: String,
    val title: String? = null,
    val rating: Int? = null,
)
