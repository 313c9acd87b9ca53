/*
 * Key function that returns null for any item, so no item gets an explicit key.
 */
package org.zalvobex.app.ui.tournamentmanager

internal object PairingsDefaultKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
