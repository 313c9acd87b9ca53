/*
 * Adapts a span lambda that takes an icon into the index-based span callback a lazy grid expects.
 * Each index is resolved against the captured icon list.
 */
package org.zalvobex.app.ui.home

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class DesktopGridItemSpanAt(
    private val span: (
        LazyGridItemSpanScope,
        DesktopIcon,
    ) -> GridItemSpan,
    private val items: List<DesktopIcon>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int,
    ): GridItemSpan = span(scope, items[index])
}
