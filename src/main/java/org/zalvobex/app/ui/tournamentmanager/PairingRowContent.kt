/*
 * Draws the pairing at a given lazy-list index as an organizer row, and hands its click to an
 * OpenResultDialog built from that pairing and the shared dialog state.
 */
package org.zalvobex.app.ui.tournamentmanager

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import org.zalvobex.app.data.remote.dto.Pairing

internal class PairingRowContent(
    private val items: List<@JvmSuppressWildcards Pairing>,
    private val resultDialogPairingState: MutableState<Pairing?>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val pairing: Pairing = items[index]
        // Keyed on the pairing, so recompositions reuse one callback until the pairing changes.
        val onClick: () -> Unit = remember(pairing) { OpenResultDialog(pairing, resultDialogPairingState) }

        OrganizerPairingRow(
            pairing = pairing,
            onClick = onClick,
        )
    }
}
