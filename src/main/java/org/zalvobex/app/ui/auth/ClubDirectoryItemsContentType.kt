/*
 * Adapts a per-entry content-type function to the index-based form, reading each entry from the
 * captured list.
 */
package org.zalvobex.app.ui.auth

import org.zalvobex.app.data.remote.dto.ClubDirectoryItem

private class ClubDirectoryItemsContentType(
    private val contentType: (ClubDirectoryItem) -> Any?,
    private val items: List<ClubDirectoryItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
