/*
 * Turns a list index into a key by passing that index's event to key.
 */
package org.zalvobex.app.ui.home

class EventsListItemKey(
    private val key: (Int, UpcomingEvent) -> Any,
    private val items: List<UpcomingEvent>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
