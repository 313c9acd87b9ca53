/*
 * Turns a per-item content-type function into a lookup by list index.
 */
package org.zalvobex.app.ui.calendar

class ContentTypeLookup<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {

    override fun invoke(it: Int): Any? {
        return contentType.invoke(items.get(it))
    }

}
