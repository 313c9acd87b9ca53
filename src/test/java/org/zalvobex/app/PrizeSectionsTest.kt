/*
 * Unit tests for computePrizeSections on hand-built standings. They check the overall places, the
 * Elo bands and the categories it returns, including when there are fewer players than places.
 */
package org.zalvobex.app

import org.junit.Assert.assertEquals
import org.junit.Test
import org.zalvobex.app.data.remote.dto.StandingsRow
import org.zalvobex.app.ui.tournamentmanager.computePrizeSections

class PrizeSectionsTest {
    /**
     * Both ids are id, and the fourth value falls as the id rises; for example, row(3, …) has 7.0.
     */
    private fun row(id: Int, rating: Int?, category: String? = null) = StandingsRow(id, id, "P$id", 10.0 - id, rating, category)

    @Test
    fun overallPlacesArePercentOfThePoolAndBandsAreFixedWithOpenEnds() {
        val standings = listOf(row(1, 2300), row(2, 1500), row(3, 1450), row(4, 2500), row(5, 1390), row(6, null), row(7, 1200))
        // The title comes from a map keyed by entrant id, and entrant 1 holds the first overall
        // place.
        val sections = computePrizeSections(standings, mapOf(1 to "IM"))
        assertEquals(listOf(250, 150, 100), sections.assoluti.map { it.amount })
        assertEquals("IM", sections.assoluti[0].title)
        // Overall winners take nothing more; "Over 2000" has no upper end, "Under 1400" no lower one.
        assertEquals(listOf("Over 2000" to listOf(4), "Under 1400" to listOf(5, 7)), sections.fasce.map { g -> g.label to g.rows.map { it.entrantId } })
        assertEquals(listOf(40, 25), sections.fasce[1].rows.map { it.amount })
    }

    @Test
    fun fewerPlayersThanPlacesAndCategories() {
        val sections = computePrizeSections(listOf(row(1, 1800, "U18"), row(2, 1700, "U18")), emptyMap())
        assertEquals(listOf(1, 2), sections.assoluti.map { it.rank })
        assertEquals(emptyList<Any>(), sections.fasce + sections.categorie)
        // Five unrated players, all in category F, give one category with two paid places.
        val withCategory = computePrizeSections((1..5).map { row(it, null, "F") }, emptyMap())
        assertEquals(listOf(30, 20), withCategory.categorie.single().rows.map { it.amount })
    }
}
