/*
 * Resolves a rounds list index to its item's content type, and an index outside the list throws.
 */
package org.zalvobex.app.ui.tournamentmanager

internal class RoundsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<@JvmSuppressWildcards Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        contentType(
            items[index],
        )
}
