package org.zalvobex.app.ui.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import org.zalvobex.app.R
import org.zalvobex.app.ui.performance.CenteredMessage
import java.time.LocalDateTime

@Composable
fun HomeScreen(
    club: String?,
    isPlatformAdmin: Boolean,
    registeredTournamentsCount: Int,
    registeredTournamentStartingSoon: LocalDateTime?,
    unreadMessagesCount: Int,
    hasTournamentInProgress: Boolean,
    hasManageableTournaments: Boolean,
    hasShopItems: Boolean,
    logoUrl: String?,
    navigateTournamentDetail: (Int) -> Unit,
    callbacks: DesktopHomeCallbacks,
) {
    CenteredMessage(stringResource(R.string.home_upcoming_appointments))
}

@Composable
fun EventsListScreen(club: String?, onOpenTournament: (Int) -> Unit) {
    CenteredMessage(stringResource(R.string.home_upcoming_appointments))
}

class HomeViewModel : ViewModel() {
    suspend fun resolveBandoUrl(event: UpcomingEvent, club: String): String? = null
}

@Composable
fun AppointmentCard(event: UpcomingEvent, showHeader: Boolean, isRegistered: Boolean, onClick: () -> Unit) {
    Card(onClick = onClick) { Text(event.title, Modifier.padding(12.dp)) }
}

@Composable
internal fun DesktopIconTile(entry: DesktopIcon, modifier: Modifier) {
    Card(onClick = entry.onClick, modifier = modifier) {
        Column(Modifier.padding(8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Box { TileIcon(entry, 40.dp) }
            Text(stringResource(entry.labelRes))
        }
    }
}

@Composable
internal fun BoxScope.TileIcon(entry: DesktopIcon, widthDp: Dp) {
    Icon(entry.icon, contentDescription = null, modifier = Modifier.size(widthDp))
}
