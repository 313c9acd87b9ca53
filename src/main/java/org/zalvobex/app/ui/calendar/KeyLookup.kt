/*
 * Maps a list index to the key of the item at that index.
 */
package org.zalvobex.app.ui.calendar

class KeyLookup<T>(
    private val key: (T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {

    override fun invoke(it: Int): Any {
        return key.invoke(items.get(it))
    }

}
