/*
 * Draws the bottom navigation bar from BOTTOM_TABS and marks the tab whose route equals the
 * current one. The registrations and messaging tabs get count badges, and registrations also gets
 * a live marker. Tapping a tab navigates to its route on top of home.
 */
package org.zalvobex.app.ui.navigation

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import org.zalvobex.app.ui.common.ZalvobexCountBadge

/**
 * One bottom tab. Its route is both the navigation target and the value matched against the
 * current route and in the badge switch below.
 */
data class BottomTab(
    val route: String,
    @StringRes val labelRes: Int,
    val icon: ImageVector,
)

/** The five tabs; registrations and messaging carry their counts, registrations the live dot. */
@Composable
fun ZalvobexBottomBar(
    visible: Boolean,
    route: String?,
    navController: NavHostController,
    registeredTournamentsCount: Int,
    unreadMessagesCount: Int,
    hasTournamentInProgress: Boolean,
) {
    if (!visible) return
    NavigationBar {
        // Selection is exact string equality. A nested route, such as a conversation under
        // messaging, or a null route leaves every tab unselected.
        BOTTOM_TABS.forEach { tab ->
            NavigationBarItem(
                selected = route == tab.route,
                onClick = {
                    navController.navigate(tab.route) {
                        // Pops everything above home while keeping home itself, and
                        // launchSingleTop stops a second copy being pushed when the current tab is
                        // tapped again.
                        popUpTo("home")
                        launchSingleTop = true
                    }
                },
                icon = {
                    Box {
                        Icon(tab.icon, contentDescription = null)
                        // Only registrations and messaging carry extras; any other route gets the
                        // bare icon.
                        when (tab.route) {
                            "registrations" -> {
                                ZalvobexCountBadge(registeredTournamentsCount)
                                if (hasTournamentInProgress) LiveTournamentTabDot()
                            }
                            "messaging" -> ZalvobexCountBadge(unreadMessagesCount)
                        }
                    }
                },
                label = { Text(stringResource(tab.labelRes)) },
            )
        }
    }
}
