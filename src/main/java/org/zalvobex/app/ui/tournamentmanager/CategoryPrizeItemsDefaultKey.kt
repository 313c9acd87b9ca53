package org.zalvobex.app.ui.tournamentmanager

// Default content type for the prize rows: none.
private object CategoryPrizeItemsDefaultKey : (Any?) -> Any? {
    /**
     * Returns null for every prize row, so rows share one content type.
     */
    override fun invoke(item: Any?): Any? = null
}
