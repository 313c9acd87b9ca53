/*
 * Holds fixed Italian text as top-level composable lambdas, so screens can pass them as slot
 * content without rebuilding text each time. Lambdas with a RowScope receiver fit Row-based slots
 * such as button content. Lambdas with a LazyItemScope receiver are meant for items of a lazy
 * list.
 */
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

internal val backToStandingsLabel: @Composable RowScope.() -> Unit =
    { Text("Torna alla classifica") }

internal val prizesButtonLabel: @Composable RowScope.() -> Unit =
    { Text("Premiazione") }

internal val publishRoundLabel: @Composable RowScope.() -> Unit =
    { Text("Pubblica turno") }

/**
 * Uses bold weight on top of the headlineSmall style, with 16dp bottom padding before the sections
 * that follow.
 */
internal val prizesHeading: @Composable LazyItemScope.() -> Unit =
    { Text("Premiazione", modifier = Modifier.padding(bottom = 16.dp), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall) }

/**
 * The three section titles share PrizeSectionTitle, so they look alike.
 */
internal val overallSectionTitle: @Composable LazyItemScope.() -> Unit =
    { PrizeSectionTitle("Assoluti") }

internal val noPrizeDataText: @Composable LazyItemScope.() -> Unit =
    { Text("Nessun dato disponibile.", style = MaterialTheme.typography.bodySmall) }

internal val bandsSectionTitle: @Composable LazyItemScope.() -> Unit =
    { PrizeSectionTitle("Fasce Elo") }

internal val categoriesSectionTitle: @Composable LazyItemScope.() -> Unit =
    { PrizeSectionTitle("Categorie") }

internal val closeLabel: @Composable RowScope.() -> Unit =
    { Text("Chiudi") }

internal val clearResultLabel: @Composable RowScope.() -> Unit =
    { Text("Annulla risultato") }
