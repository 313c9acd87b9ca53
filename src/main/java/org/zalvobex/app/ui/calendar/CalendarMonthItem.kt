/*
 * Wraps MonthGrid as a lazy list item, reading the shown month and the selected date from Compose
 * state holders.
 */
package org.zalvobex.app.ui.calendar

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import java.time.LocalDate
import java.time.YearMonth
import org.zalvobex.app.data.remote.dto.CalendarEvent

/**
 * Item della lista con la griglia del mese corrente.
 */
@Composable
internal fun LazyItemScope.CalendarMonthItem(
    eventsByDate: Map<String, List<CalendarEvent>>,
    preRegisteredDates: Set<String>,
    monthState: State<YearMonth>,
    selectedDateState: MutableState<LocalDate?>,
) {
    // Reading both values here ties this item's recomposition to changes in month or selection; a
    // tap writes the chosen date straight into the shared selection state, so every other reader
    // of it sees the new date.
    MonthGrid(
        currentMonth = monthState.value,
        eventsByDate = eventsByDate,
        preRegisteredDates = preRegisteredDates,
        selectedDate = selectedDateState.value,
        onDateSelected = { selectedDateState.value = it },
    )
}
