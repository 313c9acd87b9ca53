/*
 * Shows a club's calendar one month at a time, lists the events of the chosen day below it, and
 * displays an event's bando PDF as page images. CalendarScreen holds the shown month and the
 * selected day in Compose state. Each change of club or month calls CalendarViewModel.load, which
 * fills two StateFlows that the screen collects: events grouped by date string, and the dates of
 * the identified player's registrations. MonthGrid lays out such a map as a Monday-first grid of
 * days. BandoViewerScreen downloads a PDF into the cache directory, renders every page to a bitmap
 * off the main thread, and offers to open the URL in another app once loading ends.
 */
package org.zalvobex.app.ui.calendar

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.zalvobex.app.R
import org.zalvobex.app.ZalvobexApplication
import org.zalvobex.app.data.local.ClubPreferences
import org.zalvobex.app.data.remote.NetworkModule
import org.zalvobex.app.data.remote.dto.CalendarEvent
import org.zalvobex.app.data.repository.ZalvobexRepository
import java.io.File
import java.io.IOException
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.util.Locale

/** A month's events by day (yyyy-MM-dd) and the days of the player's registrations; a null club is the selected one. */
class CalendarViewModel(private val repository: ZalvobexRepository, private val clubPreferences: ClubPreferences) : ViewModel() {
    /**
     * Keys come from CalendarEvent.date through groupBy, and the screen looks them up with
     * LocalDate.toString(), so both must use yyyy-MM-dd. Within a day, events keep the order the
     * repository returned them in. The map is empty until the first load ends and after a failed
     * fetch.
     */
    val eventsByDate = MutableStateFlow<Map<String, List<CalendarEvent>>>(emptyMap())
    /**
     * Holds the first ten characters of each registration's startDateTime, so
     * "2025-03-09T18:30:00" becomes "2025-03-09" and matches the event keys. It is not limited to
     * the loaded month. It stays empty when no player is identified or the fetch fails.
     */
    val preRegisteredDates = MutableStateFlow<Set<String>>(emptySet())

    /**
     * The job of the latest load, kept so that the next call can cancel it.
     */
    private var loading: Job? = null

    /** A month asked for while another loads replaces it, so a slower answer cannot overwrite it. */
    fun load(club: String?, month: YearMonth) {
        loading?.cancel()
        loading = viewModelScope.launch {
            // A null club reads only the first value of the stored selection, so a later change of
            // selection does not reload by itself.
            val code = club ?: clubPreferences.selectedClubCode.first()
            // The code "__platform__" is sent as a null club. month.toString() gives "2025-03". A
            // failed fetch counts as no events, so the grid shows empty days rather than an error.
            eventsByDate.value = repository.getCalendar(code.takeIf { it != "__platform__" }, month.toString())
                .getOrDefault(emptyList()).groupBy { it.date }
            // Runs after the events are in, in the same job. With no identified player or a failed
            // call, the result is an empty set.
            preRegisteredDates.value = clubPreferences.identifiedPlayerId.first()
                ?.let { repository.getMyRegistrations(it).getOrNull() }.orEmpty().map { it.startDateTime.take(10) }.toSet()
        }
    }

    /** The event's bando, else the one the backend keeps for it. */
    suspend fun resolveBandoUrl(event: CalendarEvent, club: String): String? =
        NetworkModule.resolveAssetUrl(event.bandoPath ?: repository.getEventBando(event.id).getOrNull())
}

/**
 * The calendar page for [club]; the view model resolves a null club. The scope, the view model,
 * the club ("" when null), onBando and the context go to each event row of the selected day.
 */
@Composable
fun CalendarScreen(club: String?, onBando: (String) -> Unit) {
    val context = LocalContext.current
    val app = context.applicationContext as ZalvobexApplication
    // viewModel returns the same instance for this owner on every recomposition; the factory runs
    // only when the instance is first created.
    val vm: CalendarViewModel = viewModel(factory = viewModelFactory { initializer { CalendarViewModel(app.repository, app.clubPreferences) } })
    // The screen opens on the current month, with today selected.
    val month = remember { mutableStateOf(YearMonth.now()) }
    val selected = remember { mutableStateOf<LocalDate?>(LocalDate.now()) }
    val events by vm.eventsByDate.collectAsState()
    val preRegistered by vm.preRegisteredDates.collectAsState()
    val scope = rememberCoroutineScope()
    // Runs on first composition and again whenever club or month changes. The view model also
    // cancels the previous load, so flipping quickly through months cannot leave an older month's
    // data on screen.
    LaunchedEffect(club, month.value) { vm.load(club, month.value) }
    // The day list shows only while the selected date lies in the shown month. With 2025-03-09
    // selected and April shown, day is null; the selection survives and reappears on returning to
    // March.
    val day = selected.value?.takeIf { YearMonth.from(it) == month.value }
    // Empty both when no day is shown and when the day has no events.
    val dayEvents = day?.let { events[it.toString()] }.orEmpty()
    LazyColumn(Modifier.fillMaxSize()) {
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // minusMonths and plusMonths cross years: January 2025 goes back to December 2024.
                IconButton(onClick = { month.value = month.value.minusMonths(1) }) { Icon(Icons.Filled.ChevronLeft, "Mese precedente") }
                // The Italian formatter gives a lowercase month name, so the first character is
                // raised: "marzo 2025" becomes "Marzo 2025".
                Text(
                    month.value.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ITALIAN)).replaceFirstChar { it.uppercase() },
                    Modifier.weight(1f), textAlign = TextAlign.Center, style = MaterialTheme.typography.titleMedium,
                )
                IconButton(onClick = { month.value = month.value.plusMonths(1) }) { Icon(Icons.Filled.ChevronRight, "Mese successivo") }
            }
        }
        // Gets the month and selection states themselves, not their values, so it can change them.
        item { CalendarMonthItem(events, preRegistered, month, selected) }
        if (day != null) {
            item { CalendarDateHeader(day) }
            // A day without events shows this string instead of an empty list.
            if (dayEvents.isEmpty()) item { Text(stringResource(R.string.home_no_upcoming), Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) }
            // Rows are addressed by index into dayEvents.
            items(dayEvents.size) { EventItemContent(dayEvents, it, scope, vm, club.orEmpty(), onBando, context) }
        }
    }
}

/** The month's days in weeks from Monday; a day with events has a dot, one of the player's registrations a frame. */
@Composable
fun MonthGrid(
    currentMonth: YearMonth,
    eventsByDate: Map<String, List<CalendarEvent>>,
    preRegisteredDates: Set<String>,
    selectedDate: LocalDate?,
    onDateSelected: (LocalDate) -> Unit,
) {
    // Day 1 of the month fixes how many blank cells come before it.
    val first = currentMonth.atDay(1)
    // dayOfWeek.value runs from Monday 1 to Sunday 7, so a month starting on Monday has no blanks.
    // March 2025 starts on a Saturday (6), giving 5 blanks plus 31 days, 36 cells.
    val cells = List(first.dayOfWeek.value - 1) { null } + (1..currentMonth.lengthOfMonth()).map { currentMonth.atDay(it) }
    Column(Modifier.padding(8.dp)) {
        // The 36 cells of March 2025 make 6 rows; the last holds one day and is padded with 6
        // nulls on the next line, so every row has 7 boxes of equal weight.
        cells.chunked(7).forEach { week ->
            Row {
                (week + List(7 - week.size) { null }).forEach { date ->
                    Box(Modifier.weight(1f).aspectRatio(1f).padding(2.dp), contentAlignment = Alignment.Center) {
                        // Null cells stay empty boxes, which keeps the columns aligned.
                        if (date != null) {
                            // Same yyyy-MM-dd form as the keys of both maps.
                            val key = date.toString()
                            // The selected fill and the registration border are independent, so a
                            // day can show both.
                            Column(
                                Modifier.fillMaxSize()
                                    .background(if (date == selectedDate) MaterialTheme.colorScheme.primary else Color.Transparent)
                                    .then(if (key in preRegisteredDates) Modifier.border(2.dp, MaterialTheme.colorScheme.secondary) else Modifier)
                                    .clickable { onDateSelected(date) },
                                horizontalAlignment = Alignment.CenterHorizontally,
                                verticalArrangement = Arrangement.Center,
                            ) {
                                Text(date.dayOfMonth.toString())
                                // orEmpty treats a day with no entry in the map like a day with an
                                // empty list: no dot.
                                if (eventsByDate[key].orEmpty().isNotEmpty()) Text("•")
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * One event as a full-width card showing its title; the whole card handles the tap. The caller's
 * modifier is applied before fillMaxWidth.
 */
@Composable
fun EventRow(event: CalendarEvent, modifier: Modifier, onClick: () -> Unit) {
    Card(onClick = onClick, modifier = modifier.fillMaxWidth()) {
        Text(event.title, Modifier.padding(12.dp), style = MaterialTheme.typography.titleMedium)
    }
}

/** The PDF at [pdfUrl], page by page; another kind of file, or a host that cannot render, is Unsupported. */
@Composable
fun BandoViewerScreen(pdfUrl: String) {
    val context = LocalContext.current
    // The producer runs when the screen is first composed and again for a new pdfUrl. Until it
    // finishes, the state is Loading.
    val state by produceState<BandoState>(BandoState.Loading, pdfUrl) {
        // The download, the file write and the rendering all run on the IO dispatcher, off the
        // main thread.
        value = withContext(Dispatchers.IO) {
            val bytes = try {
                // Only an IOException from the download becomes Error; other exceptions here are
                // not caught.
                NetworkModule.fetchBytes(pdfUrl)
            } catch (e: IOException) {
                return@withContext BandoState.Error(e.message ?: "")
            }
            try {
                // The whole file is written before the renderer opens it.
                val file = File.createTempFile("bando", ".pdf", context.cacheDir).apply { writeBytes(bytes) }
                // use closes the renderer after the last page, including on the early return
                // below.
                PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)).use { pdf ->
                    if (pdf.pageCount == 0) return@withContext BandoState.Unsupported
                    // Pages are opened one at a time and each is closed before the next, since a
                    // PdfRenderer allows only one open page.
                    BandoState.Pages(List(pdf.pageCount) { i ->
                        pdf.openPage(i).use { page ->
                            Bitmap.createBitmap(page.width * 2, page.height * 2, Bitmap.Config.ARGB_8888).also {
                                // Rendering draws only the page content onto the bitmap, so it is
                                // first filled with white; otherwise areas with no content would
                                // stay transparent.
                                it.eraseColor(android.graphics.Color.WHITE)
                                // With no clip and no transform, the page is scaled to fill the
                                // whole bitmap.
                                page.render(it, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                            }
                        }
                    })
                }
            } catch (e: Exception) {
                // Any failure in writing, opening or rendering the file gives Unsupported, not
                // Error.
                BandoState.Unsupported
            }
        }
    }
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // The state is copied to s so that the Pages branch can smart-cast it.
        when (val s = state) {
            BandoState.Loading -> Text(stringResource(R.string.common_loading))
            is BandoState.Error -> Text(stringResource(R.string.bando_viewer_error))
            BandoState.Unsupported -> Text(stringResource(R.string.bando_viewer_unsupported))
            is BandoState.Pages -> LazyColumn(Modifier.weight(1f)) {
                // Null entries are skipped, and each page is drawn at full width.
                items(s.bitmaps) { page -> page?.let { Image(it.asImageBitmap(), null, Modifier.fillMaxWidth()) } }
            }
        }
        // Shown after loading in every outcome, including errors, so the PDF can still be opened
        // by another app through ACTION_VIEW.
        if (state != BandoState.Loading) {
            OutlinedButton(
                onClick = { context.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(pdfUrl))) },
            ) { Text(stringResource(R.string.bando_viewer_open_external)) }
        }
    }
}
