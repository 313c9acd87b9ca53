package org.zalvobex.app.ui.performance.online

/** Which platform a game belongs to. */
enum class OnlineGameSource { LICHESS, CHESSCOM }
