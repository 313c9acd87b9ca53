/*
 * Writes the desktop background URI into these preferences, removing the key instead when the URI
 * is null.
 */
package org.zalvobex.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setDesktopBackgroundUri(uri: String?) {
    if (uri == null) remove(ClubPreferences.Keys.DESKTOP_BACKGROUND_URI)
    else this[ClubPreferences.Keys.DESKTOP_BACKGROUND_URI] = uri
}
