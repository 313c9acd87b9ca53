/*
 * Holds one prebuilt composable as a singleton field. It is a row-content lambda that shows the
 * localized open-external label, so callers reuse the same instance instead of building a new
 * lambda on each composition.
 */
package org.zalvobex.app.ui.calendar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

// Shared composable lambda instances used by BandoViewerScreen.
@Suppress("UNCHECKED_CAST")
object BandoViewerContents {
    /**
     * The first parameter is RowScope, so this fits content slots typed as RowScope content, such
     * as a button's. The label is read from string resources and follows the device locale.
     */
    internal val openExternalLabel: Function3<RowScope, Composer, Int, Unit> =
        androidx.compose.runtime.internal.composableLambdaInstance(
            1844661593,
            false,
            @Composable { _: RowScope ->
                androidx.compose.material3.Text(
                    text = androidx.compose.ui.res.stringResource(org.zalvobex.app.R.string.bando_viewer_open_external),
                )
            },
        ) as Function3<RowScope, Composer, Int, Unit>
}
