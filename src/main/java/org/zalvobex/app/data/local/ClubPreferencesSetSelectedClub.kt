/*
 * Stores the selected club code, replacing the previous selection.
 */
package org.zalvobex.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setSelectedClub(club: String) {
    this[ClubPreferences.Keys.SELECTED_CLUB_CODE] = club
}
