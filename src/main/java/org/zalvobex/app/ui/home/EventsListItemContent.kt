/*
 * Renders one row of a lazy list of upcoming events as an AppointmentCard and decides what tapping
 * it does. Each call reads the event at the given index, the registration set from homeData and
 * the current search text from query. A tap either opens the tournament through onOpenTournament
 * or launches a coroutine on scope that asks viewModel for a bando URL.
 */
package org.zalvobex.app.ui.home

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.zalvobex.app.R

class EventsListItemContent(
    private val items: List<UpcomingEvent>,
    private val onOpenTournament: (Int) -> Unit,
    private val scope: CoroutineScope,
    private val viewModel: HomeViewModel,
    private val club: String,
    private val context: Context,
    private val query: MutableState<String>,
    private val homeData: HomeData,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(include: LazyItemScope, index: Int) {
        val event = items[index]
        // The header shows only on the first row with an empty search, e.g. index 0 with query ""
        // shows it, while index 0 with "abc" does not.
        val showHeader = index == 0 && query.value.isBlank()
        // An event counts as registered if any of its linked tournaments is registered, so an
        // empty tournamentIds set gives false.
        val isRegistered = event.tournamentIds.any { it in homeData.registeredTournamentIds }
        AppointmentCard(
            event = event,
            showHeader = showHeader,
            isRegistered = isRegistered,
            onClick = remember(event, onOpenTournament, scope, viewModel, club, context) {
                {
                    val id = event.idTournament
                    // Events with no single tournament id fall back to the bando lookup, which
                    // opens the URL in a viewer or shows a short toast when none resolves.
                    if (id != null) {
                        onOpenTournament(id)
                    } else {
                        scope.launch {
                            val bandoUrl = viewModel.resolveBandoUrl(event, club)
                            if (bandoUrl != null) {
                                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(bandoUrl)))
                            } else {
                                Toast.makeText(context, context.getString(R.string.home_no_bando), Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }
            },
        )
    }
}
