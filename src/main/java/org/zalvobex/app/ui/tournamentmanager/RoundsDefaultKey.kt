/*
 * Returns null as the key for every round item, whatever that item is.
 */
package org.zalvobex.app.ui.tournamentmanager

internal object RoundsDefaultKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
