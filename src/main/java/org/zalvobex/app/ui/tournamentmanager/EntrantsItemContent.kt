/*
 * Composable lazy-list item content that passes the entrant at the given index to EntrantRow.
 */
package org.zalvobex.app.ui.tournamentmanager

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import org.zalvobex.app.data.remote.dto.EntrantDto

internal class EntrantsItemContent(
    private val items: List<EntrantDto>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie in 0 until items.size.
        EntrantRow(r = items[index])
    }

}
