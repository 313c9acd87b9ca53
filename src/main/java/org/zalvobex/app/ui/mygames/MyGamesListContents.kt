/*
 * Holds four prebuilt composable content lambdas, each wrapped by composableLambdaInstance and
 * cast to the (Composer, Int) -> Unit shape so callers can pass them as content. One shows the
 * list screen, one draws a settings icon, and two show empty-state messages styled with Luminos
 * text styles.
 */
package org.zalvobex.app.ui.mygames

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.ComposeCompilerApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Shared, untracked composable lambda instances used by the My Games list screen.
@OptIn(ComposeCompilerApi::class)
@Suppress("UNCHECKED_CAST")
internal object MyGamesListContents {

    /**
     * Delegates straight to MyGamesListScreen with no arguments, so anything this shows comes from
     * that composable itself.
     */
    internal val listScreen: (Composer, Int) -> Unit = composableLambdaInstance(-2103998206, false, @Composable {
        MyGamesListScreen()
    }) as (Composer, Int) -> Unit

    internal val settingsIcon: (Composer, Int) -> Unit = composableLambdaInstance(-1027382276, false, @Composable {
        // The gray tint and 22dp size are fixed here, and "Settings" is the label accessibility
        // services read out.
        Icon(imageVector = Icons.Filled.Settings, contentDescription = "Settings", tint = Color(0xFF909090), modifier = Modifier.size(22.dp))
    }) as (Composer, Int) -> Unit

    internal val noGamesText: (Composer, Int) -> Unit = composableLambdaInstance(1525361179, false, @Composable {
        // The title and hint are emitted as sibling nodes with no container, so the caller's
        // layout decides how they are arranged, while the spacing value sets the gap.
        Text(text = "No games saved", style = Luminos.textBodyMedium)
        Spacer(modifier = Modifier.height(spacing))
        Text(text = "Your locally saved games will appear here.", style = Luminos.textBodySmall)
    }) as (Composer, Int) -> Unit

    internal val noExperienceText: (Composer, Int) -> Unit = composableLambdaInstance(1309195586, false, @Composable {
        // Uses the same title, gap and hint layout as noGamesText, so style changes must be made
        // in both places.
        Text(text = "No experience data", style = Luminos.textBodyMedium)
        Spacer(modifier = Modifier.height(spacing))
        Text(text = "Your persona will appear here once you play some games.", style = Luminos.textBodySmall)
    }) as (Composer, Int) -> Unit
}
