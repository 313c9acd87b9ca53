/*
 * Card rows for the profile flow's lists: FIDE search results, clubs and roster entries, each a
 * clickable card of padded text. ClubDirectoryItemClickAction and RosterEntryClickAction are
 * function objects bound to one item that forward a tap to selectClub or selectRosterEntry of
 * CompleteProfileViewModel. The two card bodies draw just the name inside a ColumnScope.
 */
package org.zalvobex.app.ui.auth

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.zalvobex.app.data.remote.dto.ClubDirectoryItem
import org.zalvobex.app.data.remote.dto.ClubRosterEntryDto
import org.zalvobex.app.data.remote.dto.FideSearchResult

@Composable
fun FideSearchResultRow(result: FideSearchResult, onClick: () -> Unit) {
    Card(onClick = onClick, modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        // The FIDE id follows the name in parentheses, which tells apart players who share a name.
        Text("${result.name} (${result.idFide})", Modifier.padding(12.dp))
    }
}

@Composable
fun ClubRowContent(club: ClubDirectoryItem, onClick: () -> Unit) {
    Card(onClick = onClick, modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Text(club.name, Modifier.padding(12.dp))
    }
}

@Composable
fun RosterEntryRow(entry: ClubRosterEntryDto, onClick: () -> Unit) {
    Card(onClick = onClick, modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Text(entry.name, Modifier.padding(12.dp))
    }
}

internal class ClubDirectoryItemClickAction(
    private val viewModel: CompleteProfileViewModel,
    private val item: ClubDirectoryItem,
) : () -> Unit {
    /**
     * Bound to one club, so invoking it selects that club, which either completes the profile or
     * loads the roster.
     */
    override fun invoke() = viewModel.selectClub(item)
}

internal class RosterEntryClickAction(
    private val viewModel: CompleteProfileViewModel,
    private val dto: ClubRosterEntryDto,
) : () -> Unit {
    /**
     * Completes the profile with this entry's player id and the club whose roster was loaded.
     */
    override fun invoke() = viewModel.selectRosterEntry(dto)
}

@Composable
internal fun ColumnScope.ClubDirectoryItemCardBody(item: ClubDirectoryItem) {
    Text(item.name, Modifier.padding(12.dp))
}

@Composable
internal fun ColumnScope.RosterEntryCardBody(dto: ClubRosterEntryDto) {
    Text(dto.name, Modifier.padding(12.dp))
}
