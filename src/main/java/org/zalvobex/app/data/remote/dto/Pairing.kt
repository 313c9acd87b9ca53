package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

/** One board of a round; a null side is a bye, a null result is not played yet. */
@Serializable
data class Pairing(
    val id: Int,
    val board: Int,
    val white: PairingPlayer? = null,
    val black: PairingPlayer? = null,
    val result: String? = null,
)
