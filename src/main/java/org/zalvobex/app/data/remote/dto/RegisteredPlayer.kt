/*
 * A serializable player: a name with optional player and FIDE ids.
 */
package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class RegisteredPlayer(
    val idPlayer: Int? = null,
    val name: String,
    val idFide: Int? = null,
)
