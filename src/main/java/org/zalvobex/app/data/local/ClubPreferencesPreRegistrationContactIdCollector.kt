/*
 * Forwards the pre-registration contact id stored in each snapshot, emitting null while no id has
 * been saved.
 */
package org.zalvobex.app.data.local

import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class ClubPreferencesPreRegistrationContactIdCollector(
    private val collector: FlowCollector<Int?>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[ClubPreferences.Keys.PRE_REGISTRATION_CONTACT_ID])
    }
}
