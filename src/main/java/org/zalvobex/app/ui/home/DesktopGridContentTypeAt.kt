/*
 * Adapts a per-icon content-type lambda into an index-based lookup over a fixed icon list.
 */
package org.zalvobex.app.ui.home

internal class DesktopGridContentTypeAt(
    private val contentType: (DesktopIcon) -> Any?,
    private val items: List<DesktopIcon>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
