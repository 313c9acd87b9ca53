/*
 * Shows the forgot-password screen; the back stack entry is accepted but none of its arguments are
 * read.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import org.zalvobex.app.ui.auth.ForgotPasswordScreen

@Composable
fun AnimatedContentScope.ForgotPasswordRoute(it: NavBackStackEntry) {
    ForgotPasswordScreen()
}
