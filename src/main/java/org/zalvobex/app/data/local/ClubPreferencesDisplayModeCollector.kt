/*
 * Emits the stored display mode for each snapshot; only a missing key falls back to "desktop", so
 * an empty stored string passes through.
 */
package org.zalvobex.app.data.local

import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class ClubPreferencesDisplayModeCollector(
    private val collector: FlowCollector<String>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[ClubPreferences.Keys.DISPLAY_MODE] ?: "desktop")
    }
}
