package org.zalvobex.app.ui.home

class EventsListItemContentType(private val items: List<UpcomingEvent>) : (Int) -> Any? {
    // Nessun tipo di contenuto specifico per gli elementi
    override fun invoke(index: Int): Any? {
        // Indexing still fails on an out-of-range index, but every item has the same null content
        // type.
        items[index]
        return null
    }
}
