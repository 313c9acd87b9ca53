package org.zalvobex.app.ui.tournaments

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import org.zalvobex.app.R
import org.zalvobex.app.data.remote.dto.RegisteredPlayer
import org.zalvobex.app.ui.performance.CenteredMessage

/** One tournament of the event, with the player's registration to it. */
data class TournamentEventOption(
    val idTournament: Int,
    val name: String,
    val isRegistered: Boolean,
)

@Composable
fun TournamentDetailScreen(idTournament: Int, onLogin: () -> Unit, onAskReferent: (idReferent: Int, displayName: String) -> Unit) {
    CenteredMessage(stringResource(R.string.tournament_section_title))
}

@Composable
internal fun RegistrantsList(registrants: List<RegisteredPlayer>, loadingRegistrants: Boolean, onMessagePlayer: (Int, String) -> Unit) {
    registrants.forEach { Text(it.name) }
}
