package org.zalvobex.app.ui.tournamentmanager

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Hoisting these lambdas to top-level vals creates each one once, so callers pass the same
 * instance on every recomposition. RowScope lambdas fill button-style row content slots.
 */
internal val lambda1: @Composable RowScope.() -> Unit =
    { Text("Torna alla classifica") }

internal val lambda2: @Composable RowScope.() -> Unit =
    { Text("Premiazione") }

internal val lambda3: @Composable RowScope.() -> Unit =
    { Text("Pubblica turno") }

/**
 * LazyItemScope lambdas are item bodies for a lazy list. The 16 dp bottom padding spaces the
 * heading from the first prize section.
 */
internal val lambda4: @Composable LazyItemScope.() -> Unit =
    { Text("Premiazione", modifier = Modifier.padding(bottom = 16.dp), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall) }

internal val lambda5: @Composable LazyItemScope.() -> Unit =
    { PrizeSectionTitle("Assoluti") }

/**
 * Shown where a prize section has no entries.
 */
internal val lambda6: @Composable LazyItemScope.() -> Unit =
    { Text("Nessun dato disponibile.", style = MaterialTheme.typography.bodySmall) }

internal val lambda7: @Composable LazyItemScope.() -> Unit =
    { PrizeSectionTitle("Fasce Elo") }

internal val lambda8: @Composable LazyItemScope.() -> Unit =
    { PrizeSectionTitle("Categorie") }

internal val lambda9: @Composable RowScope.() -> Unit =
    { Text("Chiudi") }

internal val lambda10: @Composable RowScope.() -> Unit =
    { Text("Annulla risultato") }
