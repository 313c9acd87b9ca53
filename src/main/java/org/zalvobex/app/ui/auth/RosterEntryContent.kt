/*
 * Draws one roster row of a lazy list as a full-width clickable card, looking the entry up by
 * index in the captured list.
 */
package org.zalvobex.app.ui.auth

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.zalvobex.app.data.remote.dto.ClubRosterEntryDto

private class RosterEntryContent(
    private val items: List<ClubRosterEntryDto>,
    private val viewModel: CompleteProfileViewModel,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val dto = items[index]
        // Keyed on both the view model and the entry, so the click action is rebuilt when this
        // index holds a different entry rather than keeping the old one's action.
        val onClick = remember(viewModel, dto) { RosterEntryClickAction(viewModel, dto) }
        Card(
            onClick = onClick,
            modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        ) {
            RosterEntryCardBody(dto)
        }
    }
}
