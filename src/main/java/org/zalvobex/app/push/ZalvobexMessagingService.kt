/*
 * Turns a round-published data push into an in-app event and a tappable notification that reopens
 * the app on that tournament.
 */
package org.zalvobex.app.push

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.zalvobex.app.MainActivity
import org.zalvobex.app.R

/**
 * Receives the backend's pushes. A published round ("type" round_published, with idTournament,
 * roundNumber and tournamentName) reaches the open app as an event and the user as a notification
 * whose tap opens the pairings.
 */
class ZalvobexMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        // Only round_published pushes are handled; any other type returns here without emitting or
        // notifying.
        if (data["type"] != "round_published") return
        // The elvis returns leave the method when idTournament or roundNumber is missing or not an
        // integer, so neither the event nor the notification follows; a missing name becomes
        // empty.
        val event = RoundPublishedEvent(
            idTournamentRegistration = data["idTournament"]?.toIntOrNull() ?: return,
            roundNumber = data["roundNumber"]?.toIntOrNull() ?: return,
            tournamentName = data["tournamentName"].orEmpty(),
        )
        // The open app hears of the round through this event, apart from the notification.
        TournamentRoundEvents.emit(event)
        // NEW_TASK with CLEAR_TASK starts MainActivity in a fresh task, carrying the tournament id
        // as an extra.
        val open = Intent(this, MainActivity::class.java)
            .putExtra(MainActivity.EXTRA_TOURNAMENT_ID, event.idTournamentRegistration)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // Posted on the urgent channel; auto-cancel removes it once tapped.
        val notification = NotificationCompat.Builder(this, getString(R.string.urgent_notification_channel_id))
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.tournament_round_published_notification, event.roundNumber, event.tournamentName))
            .setContentIntent(PendingIntent.getActivity(this, event.idTournamentRegistration, open, PendingIntent.FLAG_IMMUTABLE))
            .setAutoCancel(true)
            .build()
        // The tournament id is both the PendingIntent request code and the notification id, so a
        // later round of the same tournament replaces the earlier notification instead of adding
        // another.
        getSystemService(NotificationManager::class.java)!!.notify(event.idTournamentRegistration, notification)
    }
}
