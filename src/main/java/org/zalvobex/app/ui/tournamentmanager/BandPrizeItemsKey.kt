/*
 * Maps a lazy-list index to a key by applying key to that prize row.
 */
package org.zalvobex.app.ui.tournamentmanager

private class BandPrizeItemsKey(
    private val key: (item: Any) -> Any,
    private val items: List<PrizeRow>
) : (Int) -> Any {
    override fun invoke(index: Int): Any =
        key(items[index])

}
