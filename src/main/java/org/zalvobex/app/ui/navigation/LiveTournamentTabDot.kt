/*
 * Draws the live tournament dot at a fixed 8 dp size, and can only be called inside a BoxScope.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import org.zalvobex.app.ui.pairings.LiveTournamentDot

@Composable
fun BoxScope.LiveTournamentTabDot() {
    LiveTournamentDot(size = 8.dp)
}
