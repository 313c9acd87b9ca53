package org.zalvobex.app.ui.pairings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import org.zalvobex.app.push.RoundPublishedEvent
import org.zalvobex.app.ui.performance.CenteredMessage

@Composable
fun PairingsScreen(idTournament: Int) {
    CenteredMessage("Abbinamenti")
}

@Composable
fun RoundPublishedOverlay(event: RoundPublishedEvent, onDismiss: () -> Unit) {
}

/** The red dot of a tournament being played now, in the top corner of its box. */
@Composable
fun BoxScope.LiveTournamentDot(size: Dp) {
    Box(Modifier.align(Alignment.TopStart).size(size).background(Color(0xFFE5484D), CircleShape))
}
