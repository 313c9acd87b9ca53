/*
 * Passes the registrants, their loading flag and the messaging callback unchanged to
 * RegistrantsList, to serve as the content of an animated show or hide section.
 */
package org.zalvobex.app.ui.tournaments

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import org.zalvobex.app.data.remote.dto.RegisteredPlayer

/** Content of the animated registrants section. */
@Composable
internal fun AnimatedVisibilityScope.RegistrantsPanel(
    registrants: List<RegisteredPlayer>,
    loadingRegistrants: Boolean,
    onMessagePlayer: (tesseraId: Int, name: String) -> Unit,
) {
    RegistrantsList(registrants, loadingRegistrants, onMessagePlayer)
}
