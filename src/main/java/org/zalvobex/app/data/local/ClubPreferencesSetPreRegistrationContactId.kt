/*
 * Saves the pre-registration contact id, overwriting any value stored before.
 */
package org.zalvobex.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setPreRegistrationContactId(contactId: Int) {
    this[ClubPreferences.Keys.PRE_REGISTRATION_CONTACT_ID] = contactId
}
