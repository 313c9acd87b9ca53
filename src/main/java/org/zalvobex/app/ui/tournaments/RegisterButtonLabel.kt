/*
 * Picks one of two string resources from a single flag and shows it as a Text inside a button's
 * row content.
 */
package org.zalvobex.app.ui.tournaments

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import org.zalvobex.app.R

/** Register button text; switches to the in-progress label while registering. */
@Composable
internal fun RowScope.RegisterButtonLabel(
    registering: Boolean,
) {
    // stringResource is resolved during composition, so the label follows the current locale.
    Text(
        stringResource(
            if (registering) R.string.tournament_registering else R.string.tournament_register,
        ),
    )
}
