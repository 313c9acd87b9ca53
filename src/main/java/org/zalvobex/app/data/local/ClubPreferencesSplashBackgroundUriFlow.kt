/*
 * Exposes the splash background URI as a flow that emits once per upstream snapshot, even when
 * only other keys changed.
 */
package org.zalvobex.app.data.local

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class ClubPreferencesSplashBackgroundUriFlow(
    private val upstream: Flow<Preferences>,
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(ClubPreferencesSplashBackgroundUriCollector(collector))
    }
}
