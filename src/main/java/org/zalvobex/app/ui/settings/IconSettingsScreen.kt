package org.zalvobex.app.ui.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import org.zalvobex.app.R
import org.zalvobex.app.ZalvobexApplication
import org.zalvobex.app.ui.home.orderedIcons

/** The desktop's icons: moved up or down, shown or hidden. */
@Composable
fun IconSettingsScreen(isPlatformPlayer: Boolean) {
    val prefs = (LocalContext.current.applicationContext as ZalvobexApplication).clubPreferences
    val scope = rememberCoroutineScope()
    val order by prefs.desktopIconOrder.collectAsState(emptyList())
    val hidden by prefs.desktopHiddenIcons.collectAsState(emptySet())
    val icons = orderedIcons(order, emptySet(), isPlatformPlayer)
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Text(stringResource(R.string.icon_settings_title), style = MaterialTheme.typography.headlineSmall)
        Text(stringResource(R.string.icon_settings_subtitle))
        LazyColumn {
            itemsIndexed(icons, key = { _, it -> it.id }) { index, icon ->
                val label = stringResource(icon.labelRes)
                fun move(to: Int) = scope.launch {
                    prefs.setDesktopIconOrder(icons.map { it.id }.toMutableList().apply { add(to, removeAt(index)) })
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(icon.icon, null)
                    Text(label, Modifier.weight(1f).padding(horizontal = 12.dp))
                    IconButton({ move(index - 1) }, Modifier.semantics { contentDescription = "▲ $label" }, enabled = index > 0) {
                        Icon(Icons.Default.KeyboardArrowUp, null)
                    }
                    IconButton({ move(index + 1) }, Modifier.semantics { contentDescription = "▼ $label" }, enabled = index < icons.lastIndex) {
                        Icon(Icons.Default.KeyboardArrowDown, null)
                    }
                    Switch(
                        checked = icon.id !in hidden,
                        onCheckedChange = { shown -> scope.launch { prefs.setDesktopIconHidden(!shown, icon.id) } },
                        modifier = Modifier.semantics { contentDescription = label },
                    )
                }
            }
        }
    }
}
