/*
 * Opens the Compose UI inside the app theme and hands the navigation host a conversation or
 * tournament id taken from the launching intent, so it can open that screen first.
 */
package org.zalvobex.app

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import org.zalvobex.app.ui.navigation.ZalvobexNavHost
import org.zalvobex.app.ui.theme.ZalvobexTheme

/** An AppCompat activity, so that the language chosen through AppCompatDelegate is applied. */
class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An absent extra reads as -1, and takeIf turns any negative value into null, so only ids
        // of 0 or more are passed on.
        val conversationId = intent.getIntExtra(EXTRA_CONVERSATION_ID, -1).takeIf { it >= 0 }
        val tournamentId = intent.getIntExtra(EXTRA_TOURNAMENT_ID, -1).takeIf { it >= 0 }
        setContent {
            ZalvobexTheme {
                ZalvobexNavHost(unconsumedConversationId = conversationId, unconsumedTournamentId = tournamentId)
            }
        }
    }

    companion object {
        const val EXTRA_CONVERSATION_ID = "idConversation"
        const val EXTRA_TOURNAMENT_ID = "idTournament"
    }
}
