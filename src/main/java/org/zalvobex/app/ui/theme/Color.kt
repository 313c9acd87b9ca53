package org.zalvobex.app.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Each value is packed as 0xAARRGGBB; every colour here is fully opaque.
 */
val ZalvobexGold = Color(0xFFC9A227)
val ZalvobexGold2 = Color(0xFFE3C766)
val ZalvobexInk = Color(0xFF12161C)
val ZalvobexInk2 = Color(0xFF1E242C)
val ZalvobexCream = Color(0xFFF5F0E1)
val ZalvobexError = Color(0xFFE5484D)

/** The gold of icons drawn on the dark bars. */
@get:JvmName("getZalvobexGoldTint")
val zalvobexGold = ZalvobexGold
