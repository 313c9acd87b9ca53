/*
 * Returns null for any index, without reading a list or checking bounds.
 */
package org.zalvobex.app.ui.auth

private object RosterItemsNoKey : (Int) -> Nothing? {
    override fun invoke(index: Int): Nothing? = null
}
