/*
 * Renders the home screen by unpacking the session's observed State holders into plain values and
 * turning each home-screen action into a navigation call on the shared controller. Reading each
 * .value during composition subscribes this route to those states, so a change in counts, club or
 * branding recomposes HomeScreen with fresh arguments. The route keeps no state of its own and
 * relies on the caller for both the State holders and the NavHostController.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import java.time.LocalDateTime
import org.zalvobex.app.data.remote.NetworkModule
import org.zalvobex.app.data.remote.dto.SiteBranding
import org.zalvobex.app.ui.home.DesktopHomeCallbacks
import org.zalvobex.app.ui.home.HomeScreen

@Suppress("UNUSED_PARAMETER")
@Composable
internal fun HomeRoute(
    it: String,
    navController: NavHostController,
    selectedClub: State<String?>,
    registeredTournamentsCount: State<Int>,
    unreadMessagesCount: State<Int>,
    registeredTournamentStartingSoon: State<LocalDateTime?>,
    hasTournamentInProgress: State<Boolean>,
    hasManageableTournaments: State<Boolean>,
    hasShopItems: State<Boolean>,
    branding: State<SiteBranding?>,
) {
    // Platform administration is recognised only when the selected club is exactly this sentinel
    // value; a null selection or any real club yields false.
    val isPlatformAdmin = selectedClub.value == "__platform__"
    val tournamentsCount = registeredTournamentsCount.value
    val msgCount = unreadMessagesCount.value
    val soon = registeredTournamentStartingSoon.value
    val inProgress = hasTournamentInProgress.value
    val canManage = hasManageableTournaments.value

    // Every callback is remembered with navController as its key, so recompositions give
    // HomeScreen the same lambda instances until the controller itself changes. Most targets are
    // literal route strings, but the tournament-detail and performance routes come from
    // ZalvobexDestinations builders, and the former embeds the id of the tapped tournament.
    HomeScreen(
        null,
        isPlatformAdmin = isPlatformAdmin,
        registeredTournamentsCount = tournamentsCount,
        registeredTournamentStartingSoon = soon,
        unreadMessagesCount = msgCount,
        hasTournamentInProgress = inProgress,
        hasManageableTournaments = canManage,
        hasShopItems = hasShopItems.value,
        logoUrl = NetworkModule.resolveAssetUrl(branding.value?.logoImage),
        navigateTournamentDetail = remember(navController) {
            { id: Int ->
                navController.navigate(ZalvobexDestinations.tournamentDetail(id))
            }
        },
        callbacks = DesktopHomeCallbacks(
            onOpenEvents = remember(navController) { { navController.navigate("events") } },
            onOpenCalendar = remember(navController) { { navController.navigate("calendar") } },
            onOpenNews = remember(navController) { { navController.navigate("news") } },
            onOpenRegistrations = remember(navController) { { navController.navigate("registrations") } },
            onOpenMessaging = remember(navController) { { navController.navigate("messaging") } },
            onOpenRanking = remember(navController) { { navController.navigate("ranking") } },
            onOpenPerformance = remember(navController) { { navController.navigate(ZalvobexDestinations.performance()) } },
            onOpenMyGames = remember(navController) { { navController.navigate("my-games") } },
            onOpenClub = remember(navController) { { navController.navigate("club") } },
            onOpenShop = remember(navController) { { navController.navigate("shop") } },
            onOpenVideo = remember(navController) { { navController.navigate("video") } },
            onOpenSettings = remember(navController) { { navController.navigate("settings") } },
            onOpenTournamentManager = remember(navController) { { navController.navigate("gestione-tornei") } },
        ),
    )
}
