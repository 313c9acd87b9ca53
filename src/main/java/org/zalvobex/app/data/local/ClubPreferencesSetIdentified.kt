/*
 * Marks identity as resolved and records the player's id and name together in one edit.
 */
package org.zalvobex.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setIdentified(idPlayer: Int, name: String) {
    this[ClubPreferences.Keys.IDENTITY_RESOLVED] = true
    this[ClubPreferences.Keys.IDENTIFIED_PLAYER_ID] = idPlayer
    this[ClubPreferences.Keys.IDENTIFIED_PLAYER_NAME] = name
}
