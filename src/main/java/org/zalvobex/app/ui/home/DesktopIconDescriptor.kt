package org.zalvobex.app.ui.home

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Static description of a desktop icon.
 */
data class DesktopIconDescriptor(
    val id: String,
    val labelRes: Int,
    val icon: ImageVector,
    /** When true, this icon is hidden in platform mode. */
    val hiddenInPlatformMode: Boolean = false,
)
