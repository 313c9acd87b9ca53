/*
 * Emits the selected club code from each snapshot, or null when no club code is stored.
 */
package org.zalvobex.app.data.local

import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class ClubPreferencesSelectedClubCodeCollector(
    private val collector: FlowCollector<String?>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[ClubPreferences.Keys.SELECTED_CLUB_CODE])
    }
}
