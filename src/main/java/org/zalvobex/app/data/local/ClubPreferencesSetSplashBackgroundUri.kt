/*
 * Writes the splash background URI into these preferences, removing the key instead when the URI
 * is null.
 */
package org.zalvobex.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setSplashBackgroundUri(uri: String?) {
    if (uri == null) remove(ClubPreferences.Keys.SPLASH_BACKGROUND_URI)
    else this[ClubPreferences.Keys.SPLASH_BACKGROUND_URI] = uri
}
