package org.zalvobex.app.ui.tournamentmanager

// Default content type for the entrant items: none.
private object EntrantsItemsDefaultKey : (Any?) -> Any? {
    /**
     * Returns null for every item, so all entries share one content type and any item may reuse
     * any slot.
     */
    override fun invoke(item: Any?): Any? = null
}
