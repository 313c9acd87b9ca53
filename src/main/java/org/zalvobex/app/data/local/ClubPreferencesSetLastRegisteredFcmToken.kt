/*
 * Records the last registered FCM token, or removes the stored token when given null.
 */
package org.zalvobex.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setLastRegisteredFcmToken(token: String?) {
    if (token == null) remove(ClubPreferences.Keys.LAST_REGISTERED_FCM_TOKEN)
    else this[ClubPreferences.Keys.LAST_REGISTERED_FCM_TOKEN] = token
}
