/*
 * Maps a preferences flow to the selected club code; every collect call starts its own collection
 * of the upstream flow.
 */
package org.zalvobex.app.data.local

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class ClubPreferencesSelectedClubCodeFlow(
    private val upstream: Flow<Preferences>,
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(ClubPreferencesSelectedClubCodeCollector(collector))
    }
}
