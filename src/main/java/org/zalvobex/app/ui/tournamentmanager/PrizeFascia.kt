/*
 * A labelled rating band, where PrizeDefaults uses a null min or max for an open end.
 */
package org.zalvobex.app.ui.tournamentmanager

internal data class PrizeFascia(
    val label: String,
    val min: Int?,
    val max: Int?,
)
