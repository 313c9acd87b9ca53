package org.zalvobex.app.data.repository

/** Result outcome for a Chess.com player in a given game. */
enum class ChessComResult { WIN, LOSS, DRAW }
