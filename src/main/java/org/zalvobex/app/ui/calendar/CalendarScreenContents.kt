/*
 * Keeps three composables as singleton fields: an empty-state row for a lazy list, and the left
 * and right chevron icons for month navigation. Each is built once, when the object is first
 * accessed. Each is cast to the plain function type Compose calls, with the Composer and an Int of
 * change flags as the trailing parameters.
 */
package org.zalvobex.app.ui.calendar

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.unit.dp

// Shared composable lambda instances used by CalendarScreen.
@Suppress("UNCHECKED_CAST")
object CalendarScreenContents {
    /**
     * Typed on LazyItemScope so it can be passed as item content in a lazy list. The message is
     * fixed Italian text, not a string resource, so it does not change with the locale. The
     * padding insets it 16dp on each side and 8dp above and below.
     */
    internal val noEventsRow: Function3<LazyItemScope, Composer, Int, Unit> =
        androidx.compose.runtime.internal.composableLambdaInstance(
            -1606658456,
            false,
            @Composable { _: LazyItemScope ->
                androidx.compose.material3.Text(
                    text = "Nessun evento in programma.",
                    style = androidx.compose.material3.MaterialTheme.typography.bodyMedium,
                    modifier = androidx.compose.ui.Modifier.padding(
                        horizontal = 16.dp, vertical = 8.dp,
                    ),
                )
            },
        ) as Function3<LazyItemScope, Composer, Int, Unit>

    /**
     * Takes no scope, only the Composer and the change flags, so it matches slots typed as plain
     * composable functions, such as an icon button's content.
     */
    internal val previousMonthIcon: Function2<Composer, Int, Unit> =
        androidx.compose.runtime.internal.composableLambdaInstance(
            1766304752,
            false,
            @Composable {
                // A non-null contentDescription makes screen readers announce the icon instead of
                // skipping it as decorative.
                androidx.compose.material3.Icon(
                    imageVector = androidx.compose.material.icons.Icons.Filled.ChevronLeft,
                    contentDescription = "Mese precedente",
                )
            },
        ) as Function2<Composer, Int, Unit>

    /**
     * Same shape as previousMonthIcon but points right for the next month; the two keys differ, so each
     * lambda keeps its own identity.
     */
    internal val nextMonthIcon: Function2<Composer, Int, Unit> =
        androidx.compose.runtime.internal.composableLambdaInstance(
            -1587074151,
            false,
            @Composable {
                // Mirrors the left chevron, and its description is also fixed Italian text, so
                // neither navigation label is localized.
                androidx.compose.material3.Icon(
                    imageVector = androidx.compose.material.icons.Icons.Filled.ChevronRight,
                    contentDescription = "Mese successivo",
                )
            },
        ) as Function2<Composer, Int, Unit>
}
