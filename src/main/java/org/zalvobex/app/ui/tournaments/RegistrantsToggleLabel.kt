/*
 * Shows the show or hide registrants label by reading a MutableState shared with whichever code
 * toggles the list.
 */
package org.zalvobex.app.ui.tournaments

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import org.zalvobex.app.R

/** Text of the button that shows or hides the registrants list. */
@Composable
internal fun RowScope.RegistrantsToggleLabel(
    registrantsExpanded: MutableState<Boolean>,
) {
    // Reading value here subscribes this composable to the state, so the label changes when the
    // state flips, with no new argument from the caller.
    Text(
        if (registrantsExpanded.value)
            stringResource(R.string.tournament_hide_registrants)
        else
            stringResource(R.string.tournament_show_registrants),
    )
}
