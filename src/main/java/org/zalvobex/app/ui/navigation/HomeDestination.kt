/*
 * Gates the home screen on a club selection: invoke hands the current selectedClub value to
 * RequireClub, and the lambda it runs builds HomeDestinationContent from the held state and calls
 * it with the club string. The state holders are passed on without being read, so the counts,
 * branding and flags are read inside that content and stay live.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import java.time.LocalDateTime
import org.zalvobex.app.data.remote.dto.SiteBranding

/** Shows the destination content once a club is selected. */
internal class HomeDestination(
    private val selectedClub: State<String?>,
    private val navController: NavHostController,
    private val registeredTournamentsCount: State<Int>,
    private val unreadMessagesCount: State<Int>,
    private val registeredTournamentStartingSoon: State<LocalDateTime?>,
    private val hasTournamentInProgress: State<Boolean>,
    private val hasManageableTournaments: State<Boolean>,
    private val hasShopItems: State<Boolean>,
    private val branding: State<SiteBranding?>
) {
    @Composable
    operator fun invoke(
        animatedScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Only selectedClub is read here, and reading its value inside this composable makes a
        // change of club recompose the whole destination.
        RequireClub(selectedClub.value) { club ->
            HomeDestinationContent(
                navController,
                selectedClub,
                registeredTournamentsCount,
                unreadMessagesCount,
                registeredTournamentStartingSoon,
                hasTournamentInProgress,
                hasManageableTournaments,
                hasShopItems,
                branding
            )(club)
        }
    }
}
