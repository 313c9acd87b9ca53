/*
 * Holds the navigation controller and the app-wide State holders that the home screen needs, and
 * passes them to HomeRoute together with the chosen club. A second object keeps the composable
 * lambdas for the club contacts and club location routes.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import org.zalvobex.app.data.remote.dto.SiteBranding
import java.time.LocalDateTime

/** The home route's content once a club is selected. */
internal class HomeDestinationContent(
    private val navController: NavHostController,
    private val selectedClub: State<String?>,
    private val registeredTournamentsCount: State<Int>,
    private val unreadMessagesCount: State<Int>,
    private val registeredTournamentStartingSoon: State<LocalDateTime?>,
    private val hasTournamentInProgress: State<Boolean>,
    private val hasManageableTournaments: State<Boolean>,
    private val hasShopItems: State<Boolean>,
    private val branding: State<SiteBranding?>,
) {
    @Composable
    operator fun invoke(club: String) {
        // The State objects are passed on without being read. This function therefore does not
        // recompose when their values change; HomeRoute reads them itself.
        HomeRoute(
            club, navController, selectedClub, registeredTournamentsCount, unreadMessagesCount,
            registeredTournamentStartingSoon, hasTournamentInProgress, hasManageableTournaments, hasShopItems, branding,
        )
    }
}

/** Shared contents of the club-contacts and club-location routes. */
internal object SharedClubRouteContents {
    /**
     * Each lambda forwards the club string it receives to its content composable.
     */
    val contacts: @Composable (String) -> Unit = { ClubContactsContent(it) }
    val location: @Composable (String) -> Unit = { ClubLocationContent(it) }
}
