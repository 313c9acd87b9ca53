/*
 * Outcome of one online game, seen from the linked player's side.
 */
package org.zalvobex.app.ui.performance.online

enum class OnlineGameResult { WIN, LOSS, DRAW }
