/*
 * Holds one game's fields as a data class that kotlinx.serialization can encode and decode.
 */
package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Only id lacks a default, so decoding input that omits any other key still succeeds and fills
 * that field with its default.
 */
@Serializable
data class LichessGame(
    val id: String,
    val rated: Boolean = false,
    val variant: String = "standard",
    val speed: String = "correspondence",
    val createdAt: Long = 0L,
    val status: String = "",
    val players: LichessPlayers = LichessPlayers(),
    val winner: String? = null,
    val opening: LichessOpening? = null,
    val moves: String? = null,
)
