/*
 * Holds what one desktop icon needs to be drawn and clicked, with optional extras.
 */
package org.zalvobex.app.ui.home

import androidx.compose.ui.graphics.vector.ImageVector
import java.time.LocalDateTime

/**
 * The defaults give a plain icon: badge count zero, no countdown, no live dot, no URL.
 */
internal data class DesktopIcon(
    val id: String,
    val labelRes: Int,
    val icon: ImageVector,
    val onClick: () -> Unit,
    val badgeCount: Int = 0,
    val countdownTarget: LocalDateTime? = null,
    val showLiveDot: Boolean = false,
    val iconUrl: String? = null,
)
