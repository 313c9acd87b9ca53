/*
 * Composable lazy-list item that shows PrizeGroupLabel for the group fixed at construction.
 */
package org.zalvobex.app.ui.tournamentmanager

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class CategoryLabelItem(private val group: PrizeGroup) :
    @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Every call shows the same group.
        PrizeGroupLabel(group = group)
    }

}
