/*
 * Detail screen state built from one tournament summary, its event options and login status.
 */
package org.zalvobex.app.ui.tournaments

import org.zalvobex.app.data.remote.dto.TournamentSummary

/** The fully materialised detail state. */
data class TournamentDetailData(
    val tournament: TournamentSummary,
    val eventoNome: String,
    val options: List<TournamentEventOption>,
    val isLoggedIn: Boolean,
) {
    /**
     * False when options is empty; it is recomputed on every read.
     */
    val hasAnyRegistration: Boolean get() = options.any { it.isRegistered }
}
