/*
 * Maps a lazy-list index to a content type by applying contentType to that prize row.
 */
package org.zalvobex.app.ui.tournamentmanager

private class CategoryPrizeItemsContentType(
    private val contentType: (item: Any) -> Any?,
    private val items: List<PrizeRow>
) : (Int) -> Any? {
    /**
     * The index must lie in 0 until items.size.
     */
    override fun invoke(index: Int): Any? =
        contentType(items[index])

}
