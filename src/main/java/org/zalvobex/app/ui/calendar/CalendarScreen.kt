package org.zalvobex.app.ui.calendar

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModel
import org.zalvobex.app.R
import org.zalvobex.app.data.remote.dto.CalendarEvent
import org.zalvobex.app.ui.performance.CenteredMessage
import java.time.LocalDate
import java.time.YearMonth

@Composable
fun CalendarScreen(club: String?, onBando: (String) -> Unit) {
    CenteredMessage(stringResource(R.string.more_calendar))
}

@Composable
fun BandoViewerScreen(pdfUrl: String) {
    CenteredMessage(pdfUrl)
}

class CalendarViewModel : ViewModel() {
    suspend fun resolveBandoUrl(event: CalendarEvent, club: String): String? = null
}

@Composable
fun MonthGrid(
    currentMonth: YearMonth,
    eventsByDate: Map<String, List<CalendarEvent>>,
    preRegisteredDates: Set<String>,
    selectedDate: LocalDate?,
    onDateSelected: (LocalDate) -> Unit,
) {
    Text(currentMonth.toString())
}

@Composable
fun EventRow(event: CalendarEvent, modifier: Modifier, onClick: () -> Unit) {
    Text(event.title, modifier)
}
