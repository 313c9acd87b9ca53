/*
 * Marks identity as resolved and clears any stored player id and name, so no identity remains.
 */
package org.zalvobex.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setIdentityDeclined() {
    this[ClubPreferences.Keys.IDENTITY_RESOLVED] = true
    remove(ClubPreferences.Keys.IDENTIFIED_PLAYER_ID)
    remove(ClubPreferences.Keys.IDENTIFIED_PLAYER_NAME)
}
