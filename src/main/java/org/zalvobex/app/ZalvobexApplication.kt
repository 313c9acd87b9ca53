/*
 * Holds the app-wide preference stores and the repository, each created on first use, and sets up
 * process-wide state at launch. onCreate blocks until the stored access token is read into
 * AuthSession. It then registers a default and a high-importance notification channel whose ids,
 * names and descriptions come from string resources.
 */
package org.zalvobex.app

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.zalvobex.app.data.local.AuthPreferences
import org.zalvobex.app.data.local.AuthSession
import org.zalvobex.app.data.local.ClubPreferences
import org.zalvobex.app.data.remote.NetworkModule
import org.zalvobex.app.data.repository.ZalvobexRepository

class ZalvobexApplication : Application() {
    val clubPreferences by lazy { ClubPreferences(this) }
    val authPreferences by lazy { AuthPreferences(this) }
    /**
     * Wraps NetworkModule.api, whose client reads AuthSession's token on each request, which is
     * why onCreate restores the token before anything can use this.
     */
    val repository by lazy { ZalvobexRepository(NetworkModule.api) }

    override fun onCreate() {
        super.onCreate()
        // The stored token is back in memory before the first request is made.
        AuthSession.accessToken = runBlocking { authPreferences.accessToken.first() }
        val notifications = getSystemService(NotificationManager::class.java)!!
        notifications.createNotificationChannel(
            NotificationChannel(getString(R.string.default_notification_channel_id), getString(R.string.default_notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT)
                .apply { description = getString(R.string.default_notification_channel_description) },
        )
        // Registering a channel id that already exists does not fail, so both calls can run on
        // every launch.
        notifications.createNotificationChannel(
            NotificationChannel(getString(R.string.urgent_notification_channel_id), getString(R.string.urgent_notification_channel_name), NotificationManager.IMPORTANCE_HIGH)
                .apply { description = getString(R.string.urgent_notification_channel_description) },
        )
    }
}
