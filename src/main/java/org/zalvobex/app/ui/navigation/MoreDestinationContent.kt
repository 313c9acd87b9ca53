/*
 * Builds the More menu from the current club and branding, read from two State holders, and turns
 * each menu entry into a navigation call. Every entry pushes a fixed route except performance,
 * whose route comes from ZalvobexDestinations, and none pops the back stack.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import org.zalvobex.app.data.remote.NetworkModule
import org.zalvobex.app.data.remote.dto.SiteBranding
import org.zalvobex.app.ui.more.MoreScreen

/** More destination in [ZalvobexNavHost]. */
internal class MoreDestinationContent(
    private val navController: NavHostController,
    private val selectedClub: State<String?>,
    private val branding: State<SiteBranding?>,
) : @Composable (AnimatedContentScope, NavBackStackEntry, Int) -> Unit {
    @Composable
    override fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        dimmedOpacityKey: Int,
    ) {
        // Reading both State values inside invoke makes this composition observe them, so a change
        // in the selected club or branding recomposes the menu.
        val club = selectedClub.value
        // Platform mode holds only when the selected club equals this exact literal; a null club
        // or any other value gives false.
        val isPlatform = club == "__platform__"
        // Branding may still be null; the safe call then hands null to resolveAssetUrl as the logo
        // path.
        val currentBranding = branding.value
        MoreScreen(
            onNavigateToCalendar = { navController.navigate("calendar") },
            onNavigateToRanking = { navController.navigate("ranking") },
            onNavigateToPerformance = { navController.navigate(ZalvobexDestinations.performance()) },
            onNavigateToMyGames = { navController.navigate("my-games") },
            onNavigateToClub = { navController.navigate("club") },
            onNavigateToShop = { navController.navigate("shop") },
            onNavigateToVideo = { navController.navigate("video") },
            onNavigateToSettings = { navController.navigate("settings") },
            isPlatformMode = isPlatform,
            clubLogoUrl = NetworkModule.resolveAssetUrl(currentBranding?.logoImage),
        )
    }

}
