package org.zalvobex.app.data.local

import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class ClubPreferencesAuthenticatedCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<Preferences> {
    /**
     * A blank or missing e-mail and a blank or missing phone both give false; either non-blank one
     * gives true.
     */
    override suspend fun emit(value: Preferences) {
        val emailPresent = !value[ClubPreferences.Keys.AUTHENTICATED_EMAIL].isNullOrBlank()
        // The phone is only looked at when no e-mail is stored
        collector.emit(emailPresent || !value[ClubPreferences.Keys.AUTHENTICATED_PHONE].isNullOrBlank())
    }
}
