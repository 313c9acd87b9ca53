/*
 * Exposes the pre-registration contact id as a flow; each snapshot yields one emission, so
 * repeated equal ids are not filtered out.
 */
package org.zalvobex.app.data.local

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class ClubPreferencesPreRegistrationContactIdFlow(
    private val upstream: Flow<Preferences>,
) : Flow<Int?> {
    override suspend fun collect(collector: FlowCollector<Int?>) {
        upstream.collect(ClubPreferencesPreRegistrationContactIdCollector(collector))
    }
}
