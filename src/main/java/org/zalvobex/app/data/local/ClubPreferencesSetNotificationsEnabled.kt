/*
 * Stores whether notifications are enabled, replacing any earlier setting.
 */
package org.zalvobex.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setNotificationsEnabled(enabled: Boolean) {
    this[ClubPreferences.Keys.NOTIFICATIONS_ENABLED] = enabled
}
