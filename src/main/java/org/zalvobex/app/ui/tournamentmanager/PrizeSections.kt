/*
 * Bundles the three prize sections: a flat assoluti list plus grouped fasce and categorie.
 */
package org.zalvobex.app.ui.tournamentmanager

internal data class PrizeSections(
    val assoluti: List<PrizeRow>,
    val fasce: List<PrizeGroup>,
    val categorie: List<PrizeGroup>,
)
