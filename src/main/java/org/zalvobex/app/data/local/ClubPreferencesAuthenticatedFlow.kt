/*
 * Turns each preferences snapshot into true when a non-blank e-mail or phone is stored, and false
 * otherwise, for example when both are blank.
 */
package org.zalvobex.app.data.local

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class ClubPreferencesAuthenticatedFlow(
    private val upstream: Flow<Preferences>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(ClubPreferencesAuthenticatedCollector(collector))
    }
}
