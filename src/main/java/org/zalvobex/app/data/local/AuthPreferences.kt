/*
 * Persists the signed-in session in a Preferences DataStore file and exposes only the stored token
 * as a Flow. saveSession writes every field inside one edit, so readers see either the old or the
 * new session, never a mix. clearSession empties the file, after which accessToken emits null
 * again.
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
 * Kept as a single top-level delegate so every AuthPreferences shares one DataStore, since two
 * active instances on the same file are an error.
 */
internal val Context.authDataStore: DataStore<Preferences> by preferencesDataStore(name = "zalvobex_auth_prefs")

/** The signed-in session: the backend's access token and what the login answered. */
class AuthPreferences(context: Context) {
    private val dataStore = context.authDataStore

    private object Keys {
        val ACCESS_TOKEN = stringPreferencesKey("access_token")
        val ID_FIDE = intPreferencesKey("id_fide")
        val ID_CLUB = intPreferencesKey("id_club")
        val CLUB_PUBLIC_CODE = stringPreferencesKey("club_public_code")
        val EMAIL_CONFIRMED = booleanPreferencesKey("email_confirmed")
        val PROFILE_COMPLETE = booleanPreferencesKey("profile_complete")
    }

    // Emits null until the first saveSession, then re-emits on each edit.
    val accessToken: Flow<String?> = dataStore.data.map { it[Keys.ACCESS_TOKEN] }

    suspend fun saveSession(
        accessToken: String,
        idFide: Int?,
        idClub: Int?,
        clubPublicCode: String?,
        emailConfirmed: Boolean,
        profileComplete: Boolean,
    ) {
        dataStore.edit { prefs ->
            prefs[Keys.ACCESS_TOKEN] = accessToken
            // Null values remove the key rather than skipping it, so a login without a club drops
            // the previous account's ids.
            if (idFide != null) prefs[Keys.ID_FIDE] = idFide else prefs.remove(Keys.ID_FIDE)
            if (idClub != null) prefs[Keys.ID_CLUB] = idClub else prefs.remove(Keys.ID_CLUB)
            if (clubPublicCode != null) prefs[Keys.CLUB_PUBLIC_CODE] = clubPublicCode else prefs.remove(Keys.CLUB_PUBLIC_CODE)
            prefs[Keys.EMAIL_CONFIRMED] = emailConfirmed
            prefs[Keys.PROFILE_COMPLETE] = profileComplete
        }
    }

    suspend fun clearSession() {
        dataStore.edit { it.clear() }
    }
}
