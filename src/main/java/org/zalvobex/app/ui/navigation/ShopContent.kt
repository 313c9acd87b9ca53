/*
 * Shows the shop screen for the given club name, passing it unchanged.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.runtime.Composable

import org.zalvobex.app.ui.shop.ShopScreen

@Composable
fun ShopContent(club: String) {
    ShopScreen(club = club)
}
