/*
 * Saves the icon order as one comma-joined string, replacing any previous order.
 */
package org.zalvobex.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setDesktopIconOrder(order: List<String>) {
    this[ClubPreferences.Keys.DESKTOP_ICON_ORDER] = order.joinToString(",")
}
