/*
 * Composable lazy-list item content that draws the prize row at the given index with PrizeRowCard.
 */
package org.zalvobex.app.ui.tournamentmanager

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class CategoryPrizeItemContent(
    private val items: List<PrizeRow>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie in 0 until items.size.
        PrizeRowCard(row = items[index])
    }

}
