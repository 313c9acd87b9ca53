/*
 * Draws the shared count badge inside a box, using the icon's badge count.
 */
package org.zalvobex.app.ui.home

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import org.zalvobex.app.ui.common.ZalvobexCountBadge

@Composable
internal fun BoxScope.DesktopIconCountBadge(entry: DesktopIcon) {
    ZalvobexCountBadge(count = entry.badgeCount)
}
