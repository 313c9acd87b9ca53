/*
 * Pairs a fetched game with the position strings the viewer steps through.
 */
package org.zalvobex.app.ui.performance.lichess

import org.zalvobex.app.data.remote.dto.LichessGame

data class LichessGameViewerData(val game: LichessGame, val positions: List<String>)
