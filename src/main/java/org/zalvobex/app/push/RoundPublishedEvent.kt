/*
 * Carries what a push event reports about a published tournament round.
 */
package org.zalvobex.app.push

data class RoundPublishedEvent(
    val idTournamentRegistration: Int,
    val roundNumber: Int,
    val tournamentName: String,
)
