/*
 * A labelled list of PrizeRow entries, used as one group within PrizeSections.
 */
package org.zalvobex.app.ui.tournamentmanager

internal data class PrizeGroup(
    val label: String,
    val rows: List<PrizeRow>,
)
