/*
 * Holds white and black player info; a side missing from decoded input gets a default instance.
 */
package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class LichessPlayers(
    val white: LichessPlayerInfo = LichessPlayerInfo(),
    val black: LichessPlayerInfo = LichessPlayerInfo(),
)
