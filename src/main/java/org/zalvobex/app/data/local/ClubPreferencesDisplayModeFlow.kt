/*
 * Maps the preferences flow to a non-null display mode.
 */
package org.zalvobex.app.data.local

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class ClubPreferencesDisplayModeFlow(
    private val upstream: Flow<Preferences>,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Upstream failures and cancellation reach the caller, as nothing here catches them.
        upstream.collect(ClubPreferencesDisplayModeCollector(collector))
    }
}
