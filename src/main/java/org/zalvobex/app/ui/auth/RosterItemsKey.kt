/*
 * Turns a per-entry key function into an index-based one by reading each index from the captured
 * roster.
 */
package org.zalvobex.app.ui.auth

import org.zalvobex.app.data.remote.dto.ClubRosterEntryDto

private class RosterItemsKey(
    private val key: (ClubRosterEntryDto) -> Any?,
    private val items: List<ClubRosterEntryDto>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
