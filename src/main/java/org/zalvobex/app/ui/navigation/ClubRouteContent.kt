/*
 * Hosts the club screen for the selected club and maps each of its actions to a navigation call.
 * Board and the club sections use fixed route strings, while bando links build a viewer route from
 * the tapped href. The selection comes from a state read during composition, so a change
 * re-renders the screen.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import org.zalvobex.app.ui.club.ClubScreen

internal class ClubRouteContent(
    private val selectedClub: State<String?>,
    private val navController: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        RequireClub(selectedClub.value) { club ->
            ClubScreen(
                club = club,
                onBoard = { navController.navigate("board") },
                onBando = { href -> navController.navigate(ZalvobexDestinations.bandoViewer(href)) },
                onContacts = { navController.navigate("club-contacts") },
                onLocation = { navController.navigate("club-location") },
                onEvents = { navController.navigate("club-events") },
                onCalendar = { navController.navigate("club-calendar") },
                onVideo = { navController.navigate("club-video") },
                onNews = { navController.navigate("club-news") },
                onRanking = { navController.navigate("club-ranking") },
            )
        }
    }
}
