/*
 * Shows the selected date as an Italian weekday, day and month heading inside a lazy list item.
 */
package org.zalvobex.app.ui.calendar

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.padding
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Intestazione con la data selezionata.
 */
@Composable
internal fun LazyItemScope.CalendarDateHeader(
    selected: LocalDate,
) {
    // Data in italiano con l'iniziale maiuscola
    val headerText: String = selected
        .format(DateTimeFormatter.ofPattern("EEEE d MMMM", Locale.ITALIAN))
        .replaceFirstChar { it.uppercase(Locale.ROOT) }
    // The pattern has no year, so the same day and month in different years read alike; only the
    // first character is upper-cased, using the root locale.
    Text(
        headerText,
        Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
        style = MaterialTheme.typography.titleMedium,
    )
}
