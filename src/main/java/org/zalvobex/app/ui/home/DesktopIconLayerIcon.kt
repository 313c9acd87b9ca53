/*
 * Draws an icon's tile image inside a box, using the given size as its width.
 */
package org.zalvobex.app.ui.home

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

@Composable
internal fun BoxScope.DesktopIconLayerIcon(entry: DesktopIcon, iconSize: Dp) {
    TileIcon(entry = entry, widthDp = iconSize)
}
