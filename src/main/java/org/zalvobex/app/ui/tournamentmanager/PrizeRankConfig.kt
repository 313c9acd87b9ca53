/*
 * A prize value for one rank, plus a flag telling whether that value is a percent.
 */
package org.zalvobex.app.ui.tournamentmanager

internal data class PrizeRankConfig(
    val percent: Boolean,
    val value: Int,
)
