/*
 * Builds the per-index row lambda that a lazy list of club directory entries calls, drawing each
 * entry as a full-width card whose click action is bound to this view model and that entry.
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
import org.zalvobex.app.data.remote.dto.ClubDirectoryItem

/**
 * The returned lambda reads items[index] directly, so every index it receives must lie in 0 until
 * items.size.
 */
@Composable
private fun CompleteProfileViewModel.ClubDirectoryItemContent(
    items: List<ClubDirectoryItem>,
): @Composable LazyItemScope.(Int) -> Unit = { index: Int ->
    val item = items[index]
    val viewModel = this@ClubDirectoryItemContent
    val onClick = remember(viewModel, item) { ClubDirectoryItemClickAction(viewModel, item) }
    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
    ) {
        ClubDirectoryItemCardBody(item)
    }
}
