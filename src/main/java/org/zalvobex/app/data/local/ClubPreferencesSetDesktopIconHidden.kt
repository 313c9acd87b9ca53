/*
 * Adds or removes one id in the stored comma-separated set of hidden desktop icons.
 */
package org.zalvobex.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setDesktopIconHidden(hidden: Boolean, id: String) {
    val current = this[ClubPreferences.Keys.DESKTOP_HIDDEN_ICONS]
        ?.split(',')
        ?.filter { it.isNotBlank() }
        ?.toMutableSet()
        ?: mutableSetOf()
    // The rewrite drops blank entries and duplicates, so "a,,a" with hidden "b" becomes "a,b".
    if (hidden) current.add(id) else current.remove(id)
    this[ClubPreferences.Keys.DESKTOP_HIDDEN_ICONS] = current.joinToString(",")
}
