/*
 * Maps a lazy-list index to a content type by applying contentType to that entrant item.
 */
package org.zalvobex.app.ui.tournamentmanager

private class EntrantsItemsContentType(
    private val contentType: (item: Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        contentType(items[index])

}
