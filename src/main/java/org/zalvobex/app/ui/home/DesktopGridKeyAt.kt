/*
 * Turns a per-icon key lambda into an index-based key lookup over the list.
 */
package org.zalvobex.app.ui.home

internal class DesktopGridKeyAt(
    private val key: (DesktopIcon) -> Any,
    private val items: List<DesktopIcon>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
