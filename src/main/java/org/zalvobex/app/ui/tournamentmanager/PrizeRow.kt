/*
 * One entrant's prize at a rank, where title and rating may be absent.
 */
package org.zalvobex.app.ui.tournamentmanager

internal data class PrizeRow(
    val entrantId: Int,
    val rank: Int,
    val name: String,
    val title: String?,
    val rating: Int?,
    val amount: Int,
)
