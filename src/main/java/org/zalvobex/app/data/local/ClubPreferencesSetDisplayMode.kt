/*
 * Stores the display mode string as given, overwriting any earlier value.
 */
package org.zalvobex.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setDisplayMode(mode: String) {
    this[ClubPreferences.Keys.DISPLAY_MODE] = mode
}
