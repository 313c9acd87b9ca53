/*
 * Wraps content in a Material 3 theme built from a dark color scheme and the app typography, so
 * composables beneath it read these values from MaterialTheme.
 */
package org.zalvobex.app.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable

/**
 * Only a dark scheme exists, so the system light or dark setting is never consulted.
 */
private val ZalvobexColorScheme = darkColorScheme(
    primary = ZalvobexGold,
    onPrimary = ZalvobexInk,
    secondary = ZalvobexGold2,
    background = ZalvobexInk,
    onBackground = ZalvobexCream,
    surface = ZalvobexInk2,
    onSurface = ZalvobexCream,
    error = ZalvobexError,
)

@Composable
fun ZalvobexTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = ZalvobexColorScheme,
        typography = ZalvobexTypography,
        content = content,
    )
}
