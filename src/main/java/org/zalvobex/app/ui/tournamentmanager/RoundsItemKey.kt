/*
 * Resolves a rounds list index to its item's key by applying the given key function.
 */
package org.zalvobex.app.ui.tournamentmanager

internal class RoundsItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<@JvmSuppressWildcards Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        key(
            items[index],
        )
}
