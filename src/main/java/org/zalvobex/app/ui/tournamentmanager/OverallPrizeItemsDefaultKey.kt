package org.zalvobex.app.ui.tournamentmanager

// Default content type for the grouped prize rows: none.
private object OverallPrizeItemsDefaultKey : (Any?) -> Any? {
    /**
     * Returns null for every grouped row, so all share one content type.
     */
    override fun invoke(item: Any?): Any? = null
}
