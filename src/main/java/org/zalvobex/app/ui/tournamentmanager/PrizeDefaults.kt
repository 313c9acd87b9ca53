/*
 * Holds default prize settings: a pool value and, for each of three prize kinds, a count and a
 * per-rank list of PrizeRankConfig entries, plus the rating bands used for fasce.
 */
package org.zalvobex.app.ui.tournamentmanager

internal object PrizeDefaults {
    const val MONTE_PREMI = 1000

    const val ASSOLUTI_COUNT = 3
    /**
     * Percent flags are true here, and the three values sum to 50.
     */
    val ASSOLUTI_RANKS = listOf(
        PrizeRankConfig(percent = true, value = 25),
        PrizeRankConfig(percent = true, value = 15),
        PrizeRankConfig(percent = true, value = 10),
    )

    const val FASCE_COUNT = 3
    /**
     * Five bands that cover every rating without gaps or overlap, and a null bound leaves that
     * side open, so Over 2000 starts at 2000 and Under 1400 ends at 1399.
     */
    val FASCE_ELO = listOf(
        PrizeFascia(label = "Over 2000", min = 2000, max = null),
        PrizeFascia(label = "1800–1999", min = 1800, max = 1999),
        PrizeFascia(label = "1600–1799", min = 1600, max = 1799),
        PrizeFascia(label = "1400–1599", min = 1400, max = 1599),
        PrizeFascia(label = "Under 1400", min = null, max = 1399),
    )
    /**
     * Fixed values with percent false, unlike ASSOLUTI_RANKS.
     */
    val FASCE_RANKS = listOf(
        PrizeRankConfig(percent = false, value = 40),
        PrizeRankConfig(percent = false, value = 25),
        PrizeRankConfig(percent = false, value = 15),
    )

    const val CATEGORIE_COUNT = 3
    val CATEGORIE_RANKS = listOf(
        PrizeRankConfig(percent = false, value = 30),
        PrizeRankConfig(percent = false, value = 20),
        PrizeRankConfig(percent = false, value = 10),
    )
}
