/*
 * Hosts the language picker. Once a tag is chosen, it navigates to the route that
 * postLoginDestination computes from the login flag and the selected club.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import org.zalvobex.app.ui.language.LanguagePickerScreen
import org.zalvobex.app.ui.language.setAppLanguage

/**
 * Language picker. Choosing a language applies it, then moves on to the
 * post-login destination and removes the picker from the back stack.
 */
internal class LanguagePickerDestination(
    private val navController: NavHostController,
    private val isLoggedIn: State<Boolean>,
    private val selectedClub: State<String?>,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // The remember keys are the State holders rather than their values, so the lambda stays
        // stable and reads the current values only when a language is picked.
        LanguagePickerScreen(
            onLanguageSelected = remember(navController, isLoggedIn, selectedClub) {
                { tag ->
                    setAppLanguage(tag)
                    navController.navigate(postLoginDestination(isLoggedIn.value, selectedClub.value)) {
                        // Popping up to language-picker inclusively also removes the picker
                        // itself, so pressing back on the next screen does not come back here.
                        popUpTo("language-picker") { inclusive = true }
                    }
                }
            },
        )
    }
}
