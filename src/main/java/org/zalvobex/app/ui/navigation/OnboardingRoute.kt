/*
 * Shows the onboarding screen and, once a club is picked, records it in the session before moving
 * on to home.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import org.zalvobex.app.ui.onboarding.OnboardingScreen
import org.zalvobex.app.ui.session.SessionViewModel

@Suppress("UNUSED_PARAMETER")
@Composable
internal fun OnboardingRoute(
    animatedScope: AnimatedContentScope,
    entry: NavBackStackEntry,
    model: SessionViewModel,
    controller: NavHostController,
) {
    val chooseClubAndContinue = remember(model, controller) {
        { club: String ->
            model.selectClub(club)
            // Popping up to and including onboarding removes it from the back stack, so Back from
            // home cannot return to club selection.
            controller.navigate("home") {
                popUpTo("onboarding") { inclusive = true }
            }
        }
    }
    OnboardingScreen(
        onClubSelected = chooseClubAndContinue,
    )
}
