package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One game of a Chess.com monthly archive, as the public API sends it. */
@Serializable
data class ChessComGameRaw(
    val url: String = "",
    val pgn: String = "",
    @SerialName("time_class") val timeClass: String = "",
    val rules: String = "chess",
    @SerialName("end_time") val endTime: Long = 0L,
    val white: ChessComPlayerRaw = ChessComPlayerRaw(),
    val black: ChessComPlayerRaw = ChessComPlayerRaw(),
)
