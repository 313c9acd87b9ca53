/*
 * Adapts a per-entry content-type function to the index-based form by looking each index up in the
 * captured roster list.
 */
package org.zalvobex.app.ui.auth

import org.zalvobex.app.data.remote.dto.ClubRosterEntryDto

private class RosterItemsContentType(
    private val contentType: (ClubRosterEntryDto) -> Any?,
    private val items: List<ClubRosterEntryDto>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
