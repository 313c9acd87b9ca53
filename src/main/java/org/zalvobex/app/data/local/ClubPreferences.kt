/*
 * Keeps the selected club, the player's identity, desktop customization and notification settings
 * in one Preferences DataStore file. Each setting is read as a Flow derived from the store's data
 * and written by a suspend function that runs one edit. The class caches nothing, so values always
 * come from the store. Sets and lists are saved as comma-joined strings and split again on read,
 * and clear wipes every key at once.
 */
package org.zalvobex.app.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The preferencesDataStore delegate keeps a single DataStore per process for this file name, so
 * every ClubPreferences, whatever Context built it, shares it; a second DataStore opened on the
 * same file would fail.
 */
internal val Context.clubDataStore: DataStore<Preferences> by preferencesDataStore(name = "zalvobex_club_prefs")

/** The club, identity and display settings kept on the device. */
class ClubPreferences(context: Context) {
    private val dataStore = context.clubDataStore

    // These key names are what is stored on the device: renaming one leaves the saved value under
    // the old name, where nothing reads it any more.
    object Keys {
        val AUTHENTICATED_EMAIL = stringPreferencesKey("authenticated_email")
        val AUTHENTICATED_PHONE = stringPreferencesKey("authenticated_phone")
        val DESKTOP_BACKGROUND_URI = stringPreferencesKey("desktop_background_uri")
        val DISPLAY_MODE = stringPreferencesKey("display_mode")
        val PRE_REGISTRATION_CONTACT_ID = intPreferencesKey("pre_registration_contact_id")
        val SELECTED_CLUB_CODE = stringPreferencesKey("selected_club_code")
        val SPLASH_BACKGROUND_URI = stringPreferencesKey("splash_background_uri")
        val DESKTOP_HIDDEN_ICONS = stringPreferencesKey("desktop_hidden_icons")
        val DESKTOP_ICON_ORDER = stringPreferencesKey("desktop_icon_order")
        val IDENTITY_RESOLVED = booleanPreferencesKey("identity_resolved")
        val IDENTIFIED_PLAYER_ID = intPreferencesKey("identified_player_id")
        val IDENTIFIED_PLAYER_NAME = stringPreferencesKey("identified_player_name")
        val LAST_REGISTERED_FCM_TOKEN = stringPreferencesKey("last_registered_fcm_token")
        val NOTIFICATIONS_ENABLED = booleanPreferencesKey("notifications_enabled")
    }

    val authenticated: Flow<Boolean> = ClubPreferencesAuthenticatedFlow(dataStore.data)
    val desktopBackgroundUri: Flow<String?> = ClubPreferencesDesktopBackgroundUriFlow(dataStore.data)
    val displayMode: Flow<String> = ClubPreferencesDisplayModeFlow(dataStore.data)
    val preRegistrationContactId: Flow<Int?> = ClubPreferencesPreRegistrationContactIdFlow(dataStore.data)
    val selectedClubCode: Flow<String?> = ClubPreferencesSelectedClubCodeFlow(dataStore.data)
    val splashBackgroundUri: Flow<String?> = ClubPreferencesSplashBackgroundUriFlow(dataStore.data)
    // Each of these flows re-emits whenever any key in the store changes, not just its own; a key
    // never written gives false here.
    val identityResolved: Flow<Boolean> = dataStore.data.map { it[Keys.IDENTITY_RESOLVED] ?: false }
    val identifiedPlayerId: Flow<Int?> = dataStore.data.map { it[Keys.IDENTIFIED_PLAYER_ID] }
    val identifiedPlayerName: Flow<String?> = dataStore.data.map { it[Keys.IDENTIFIED_PLAYER_NAME] }
    // Stored as one comma-separated string: "a,,b" reads as {"a", "b"} because blank pieces are
    // dropped, and a missing key reads as the empty set.
    val desktopHiddenIcons: Flow<Set<String>> =
        dataStore.data.map { it[Keys.DESKTOP_HIDDEN_ICONS]?.split(',')?.filter(String::isNotBlank)?.toSet() ?: emptySet() }
    // Keeps order and duplicates: "desk,news" reads as ["desk", "news"], and a missing key as the
    // empty list.
    val desktopIconOrder: Flow<List<String>> =
        dataStore.data.map { it[Keys.DESKTOP_ICON_ORDER]?.split(',')?.filter(String::isNotBlank) ?: emptyList() }
    // Notifications count as on until the user switches them off.
    val notificationsEnabled: Flow<Boolean> = dataStore.data.map { it[Keys.NOTIFICATIONS_ENABLED] ?: true }
    val lastRegisteredFcmToken: Flow<String?> = dataStore.data.map { it[Keys.LAST_REGISTERED_FCM_TOKEN] }

    suspend fun setAuthenticated(email: String, photoUrl: String?) {
        dataStore.edit { it[Keys.AUTHENTICATED_EMAIL] = email }
    }

    // Each edit is one atomic read-modify-write that suspends until the change is written, after
    // which the flows above emit the new values.
    suspend fun setIdentified(playerId: Int, displayName: String) = dataStore.edit { it.setIdentified(playerId, displayName) }
    suspend fun setIdentityDeclined() = dataStore.edit { it.setIdentityDeclined() }
    suspend fun setSelectedClub(code: String) = dataStore.edit { it.setSelectedClub(code) }
    // Removes the key instead of writing an empty value, so the club code reads as absent
    // afterwards.
    suspend fun clearSelectedClub() = dataStore.edit { it.remove(Keys.SELECTED_CLUB_CODE) }
    suspend fun setDesktopBackgroundUri(uri: String?) = dataStore.edit { it.setDesktopBackgroundUri(uri) }
    suspend fun setSplashBackgroundUri(uri: String?) = dataStore.edit { it.setSplashBackgroundUri(uri) }
    suspend fun setDesktopIconHidden(hidden: Boolean, id: String) = dataStore.edit { it.setDesktopIconHidden(hidden, id) }
    suspend fun setDesktopIconOrder(order: List<String>) = dataStore.edit { it.setDesktopIconOrder(order) }
    suspend fun setDisplayMode(mode: String) = dataStore.edit { it.setDisplayMode(mode) }
    suspend fun setLastRegisteredFcmToken(token: String?) = dataStore.edit { it.setLastRegisteredFcmToken(token) }
    suspend fun setNotificationsEnabled(enabled: Boolean) = dataStore.edit { it.setNotificationsEnabled(enabled) }
    suspend fun setPreRegistrationContactId(contactId: Int) = dataStore.edit { it.setPreRegistrationContactId(contactId) }

    /** Forgets everything: logout and reset start from a fresh device. */
    suspend fun clear() = dataStore.edit { it.clear() }
}
