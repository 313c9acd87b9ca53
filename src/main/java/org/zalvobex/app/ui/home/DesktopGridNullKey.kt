package org.zalvobex.app.ui.home

// default content type for grid items: every item gets null.

internal object DesktopGridNullKey : (Int) -> Nothing? {
    /**
     * Content type for every index is null, so all items share one type; the index is ignored.
     */
    override fun invoke(index: Int): Nothing? = null
}
