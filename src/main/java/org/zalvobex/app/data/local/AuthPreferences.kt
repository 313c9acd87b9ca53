package org.zalvobex.app.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The delegate keeps one DataStore per process for this file name; a second DataStore on the same
 * file fails.
 */
internal val Context.authDataStore: DataStore<Preferences> by preferencesDataStore(name = "zalvobex_auth_prefs")
