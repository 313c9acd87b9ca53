package org.zalvobex.app.ui.tournamentmanager

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class Premiazione53ItemContent(
    private val items: List<PrizeRow>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Takes the prize row at index from the captured list; a shorter list throws.
        val it = items[index]
        PrizeRowCard(row = it)
    }

}
