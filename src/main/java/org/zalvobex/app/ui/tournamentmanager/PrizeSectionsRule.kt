package org.zalvobex.app.ui.tournamentmanager

import org.zalvobex.app.data.remote.dto.StandingsRow

/**
 * A percent rank takes that share of MONTE_PREMI; for example, value 10 gives a tenth. Otherwise
 * value is the amount itself.
 */
private fun PrizeRankConfig.amount() = if (percent) PrizeDefaults.MONTE_PREMI * value / 100 else value

/** The first [count] of [rows], in standings order, each with its place's amount. */
private fun award(rows: List<StandingsRow>, count: Int, ranks: List<PrizeRankConfig>, titles: Map<Int, String?>) =
    rows.take(count).mapIndexed { i, r -> PrizeRow(r.entrantId, i + 1, r.name, titles[r.entrantId], r.rating, ranks[i].amount()) }

/**
 * The prizes from the final standings: the overall places (PrizeDefaults.ASSOLUTI_*), then each Elo band
 * of FASCE_ELO (a null end is open) and each category. A player takes one prize only, the first one
 * reached in that order; a band or category with nobody left has no group.
 */
internal fun computePrizeSections(standings: List<StandingsRow>, playerTitles: Map<Int, String?>): PrizeSections {
    // Sorting by rank lets take(count) pick the top places whatever order the input had.
    val ranked = standings.sortedBy { it.rank }
    // ASSOLUTI_RANKS needs at least as many entries as the places awarded, or ranks[i] throws.
    val assoluti = award(ranked, PrizeDefaults.ASSOLUTI_COUNT, PrizeDefaults.ASSOLUTI_RANKS, playerTitles)
    // Later groups skip these ids, which is what limits each player to one prize.
    val awarded = assoluti.map { it.entrantId }.toMutableSet()
    fun groups(labels: List<Pair<String, (StandingsRow) -> Boolean>>, count: Int, ranks: List<PrizeRankConfig>) =
        labels.mapNotNull { (label, member) ->
            award(ranked.filter { it.entrantId !in awarded && member(it) }, count, ranks, playerTitles)
                .takeIf { it.isNotEmpty() }
                ?.also { rows -> awarded += rows.map { it.entrantId } }
                ?.let { PrizeGroup(label, it) }
        }
    // A row without a rating joins no band. Both ends of a band are inclusive.
    val fasce = groups(
        PrizeDefaults.FASCE_ELO.map { band ->
            band.label to { r: StandingsRow -> r.rating != null && r.rating >= (band.min ?: Int.MIN_VALUE) && r.rating <= (band.max ?: Int.MAX_VALUE) }
        },
        PrizeDefaults.FASCE_COUNT, PrizeDefaults.FASCE_RANKS,
    )
    // Categories follow their first appearance in rank order; rows without a category join none.
    val categorie = groups(
        ranked.mapNotNull { it.category }.distinct().map { c -> c to { r: StandingsRow -> r.category == c } },
        PrizeDefaults.CATEGORIE_COUNT, PrizeDefaults.CATEGORIE_RANKS,
    )
    return PrizeSections(assoluti, fasce, categorie)
}
