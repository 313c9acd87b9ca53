package org.zalvobex.app.ui.language

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.zalvobex.app.R

/** One tile per [AppLanguage]; a tap hands its tag on. */
@Composable
fun LanguagePickerScreen(onLanguageSelected: (String) -> Unit) {
    Column(Modifier.fillMaxSize().padding(24.dp)) {
        Text(stringResource(R.string.language_picker_title), style = MaterialTheme.typography.headlineSmall)
        LazyColumn(Modifier.padding(top = 16.dp)) {
            items(AppLanguage.entries) { language ->
                Card(
                    onClick = { onLanguageSelected(language.tag) },
                    modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                ) {
                    Text("${language.flag}  ${stringResource(language.labelRes)}", Modifier.padding(16.dp))
                }
            }
        }
    }
}
