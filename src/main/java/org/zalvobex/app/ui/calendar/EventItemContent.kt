/*
 * Renders one calendar event row; a tap looks up the event's bando link in a coroutine, then
 * either opens it or shows a short toast.
 */
package org.zalvobex.app.ui.calendar

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.zalvobex.app.R
import org.zalvobex.app.data.remote.dto.CalendarEvent

/**
 * EventItemContent - item di una riga evento.
 *
 */
@Composable
internal fun LazyItemScope.EventItemContent(
    items: List<CalendarEvent>,
    index: Int,
    coroutineScope: CoroutineScope,
    viewModel: CalendarViewModel,
    club: String,
    onOpenBando: (String) -> Unit,
    context: Context,
) {
    // index must lie within items, otherwise get throws.
    val event: CalendarEvent = items.get(index)
    val modifier: Modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp)
    val onClick: () -> Unit = {
        coroutineScope.launch {
            // This runs in a coroutine launched in the given scope, so the click handler returns
            // at once and the result is handled later.
            val url = viewModel.resolveBandoUrl(event, club)
            if (url != null) {
                onOpenBando(url)
            } else {
                Toast.makeText(context, context.getString(R.string.home_no_bando), Toast.LENGTH_SHORT).show()
            }
        }
    }
    EventRow(event, modifier, onClick)
}
