/*
 * Passes on the desktop background URI from each preferences snapshot unchanged, or null when that
 * key is not set.
 */
package org.zalvobex.app.data.local

import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class ClubPreferencesDesktopBackgroundUriCollector(
    private val collector: FlowCollector<String?>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[ClubPreferences.Keys.DESKTOP_BACKGROUND_URI])
    }
}
