package org.zalvobex.app.ui.navigation

import androidx.compose.runtime.Composable

import org.zalvobex.app.ui.shop.ShopScreen

/**
 * Shows the shop screen for the given club name.
 */
@Composable
fun ZalvobexNavHostLambda14(club: String) {
    ShopScreen(club = club)
}
