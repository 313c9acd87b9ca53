/*
 * Holds fixed button labels for the tournament detail screen, each a composable RowScope lambda
 * that shows one string resource as Text.
 */
package org.zalvobex.app.ui.tournaments

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import org.zalvobex.app.R

object TournamentDetailContents {
    object ButtonLabels {
        /**
         * These are stored as values, not declared as functions, so callers can pass them directly
         * as a button's content slot.
         */
        internal val websiteLabel: @Composable RowScope.() -> Unit = {
            Text(stringResource(R.string.tournament_website)
            )
        }

        internal val downloadBandoLabel: @Composable RowScope.() -> Unit = {
            Text(stringResource(R.string.tournament_download_bando)
            )
        }

        internal val cancelRegistrationLabel: @Composable RowScope.() -> Unit = {
            Text(stringResource(R.string.tournament_cancel_registration)
            )
        }
    }
}
