/*
 * Draws the standings row at a lazy-list index with OrganizerStandingsRow, reading it from the
 * list captured at construction, and an index outside that list throws.
 */
package org.zalvobex.app.ui.tournamentmanager

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import org.zalvobex.app.data.remote.dto.StandingsRow

internal class StandingsRowContent(private val items: List<@JvmSuppressWildcards StandingsRow>) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val row: StandingsRow = items[index]

        OrganizerStandingsRow(row = row)
    }
}
