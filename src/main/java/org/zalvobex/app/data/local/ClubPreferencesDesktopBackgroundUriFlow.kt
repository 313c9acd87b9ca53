/*
 * Exposes the desktop background URI as a flow: collecting it collects the upstream preferences
 * and maps every snapshot through the matching collector.
 */
package org.zalvobex.app.data.local

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class ClubPreferencesDesktopBackgroundUriFlow(
    private val upstream: Flow<Preferences>,
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(ClubPreferencesDesktopBackgroundUriCollector(collector))
    }
}
