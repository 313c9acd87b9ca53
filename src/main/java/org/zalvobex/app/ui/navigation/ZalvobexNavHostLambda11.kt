package org.zalvobex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

/** Shows the destination content once a club is selected. */
internal class ZalvobexNavHostLambda11(
    private val selectedClub: androidx.compose.runtime.State<String?>,
    private val navController: androidx.navigation.NavHostController,
    private val registeredTournamentsCount: androidx.compose.runtime.State<Int>,
    private val unreadMessagesCount: androidx.compose.runtime.State<Int>,
    private val registeredTournamentStartingSoon: androidx.compose.runtime.State<java.time.LocalDateTime?>,
    private val hasTournamentInProgress: androidx.compose.runtime.State<Boolean>,
    private val hasManageableTournaments: androidx.compose.runtime.State<Boolean>,
    private val hasShopItems: androidx.compose.runtime.State<Boolean>,
    private val branding: androidx.compose.runtime.State<org.zalvobex.app.data.remote.dto.SiteBranding?>
) {
    /**
     * The animated scope and back stack entry are unused; every value comes from the State holders
     * captured at construction.
     */
    @Composable
    operator fun invoke(
        animatedScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Content is built only when RequireClub passes a club; the States themselves are handed
        // on, not their values, so the content reads them later.
        org.zalvobex.app.ui.navigation.RequireClub(selectedClub.value) { club ->
            ZalvobexNavHostLambda11Content(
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
