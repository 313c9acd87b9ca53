/*
 * Forwards the splash background URI held in each preferences snapshot, or null when the key is
 * absent.
 */
package org.zalvobex.app.data.local

import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class ClubPreferencesSplashBackgroundUriCollector(
    private val collector: FlowCollector<String?>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[ClubPreferences.Keys.SPLASH_BACKGROUND_URI])
    }
}
