/*
 * Lets the user pick a club from the directory, either by tapping a listed club or by typing its
 * public code. The directory loads once into clubs, which stays null while loading. The name
 * search filters it in memory. Both paths report the chosen club's publicCode through
 * onClubSelected.
 */
package org.zalvobex.app.ui.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.zalvobex.app.R
import org.zalvobex.app.ZalvobexApplication
import org.zalvobex.app.data.remote.dto.ClubDirectoryItem
import org.zalvobex.app.ui.auth.ClubRowContent

/** The club directory, searched by name, or a club's code typed in. */
@Composable
fun OnboardingScreen(onClubSelected: (String) -> Unit) {
    val app = LocalContext.current.applicationContext as ZalvobexApplication
    var clubs by remember { mutableStateOf<List<ClubDirectoryItem>?>(null) }
    var query by rememberSaveable { mutableStateOf("") }
    var code by rememberSaveable { mutableStateOf("") }
    var unknownCode by rememberSaveable { mutableStateOf(false) }
    // getOrDefault turns a failed load into an empty list, so a failure looks the same as an empty
    // directory.
    LaunchedEffect(Unit) { clubs = app.repository.getClubDirectory().getOrDefault(emptyList()) }
    // A blank query shows every club. Otherwise the trimmed query must appear in the name,
    // ignoring case.
    val shown = clubs.orEmpty().filter { query.isBlank() || it.name.contains(query.trim(), ignoreCase = true) }
    Column(Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(stringResource(R.string.onboarding_title), style = MaterialTheme.typography.headlineSmall)
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Editing the code clears the unknown-code flag, so the message lasts only until the
            // next keystroke.
            OutlinedTextField(code, { code = it; unknownCode = false }, Modifier.weight(1f), label = { Text(stringResource(R.string.onboarding_code_hint)) }, singleLine = true)
            // The typed code is trimmed and compared ignoring case, and the directory's own
            // publicCode is passed on. For example, typing " ab12 " selects a club listed as AB12.
            // Before the directory loads nothing matches, so the flag is set.
            Button(
                onClick = {
                    val club = clubs.orEmpty().firstOrNull { it.publicCode.equals(code.trim(), ignoreCase = true) }
                    unknownCode = club == null
                    club?.let { onClubSelected(it.publicCode) }
                },
                modifier = Modifier.padding(start = 8.dp),
            ) { Text(stringResource(R.string.onboarding_code_button)) }
        }
        OutlinedTextField(query, { query = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.onboarding_search_hint)) }, singleLine = true)
        // The message is withheld while clubs is still null, so it does not appear before the
        // directory arrives.
        if (unknownCode || (clubs != null && shown.isEmpty())) Text(stringResource(R.string.onboarding_empty))
        LazyColumn {
            // publicCode is the item key, and LazyColumn requires its keys to be distinct.
            items(shown, key = { it.publicCode }) { club -> ClubRowContent(club) { onClubSelected(club.publicCode) } }
        }
    }
}
