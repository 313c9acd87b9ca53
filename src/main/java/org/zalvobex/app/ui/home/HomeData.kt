/*
 * Pairs a list of upcoming events with a set of registered tournament ids; the set holds each id
 * only once.
 */
package org.zalvobex.app.ui.home

data class HomeData(
    val upcoming: List<UpcomingEvent>,
    val registeredTournamentIds: Set<Int>,
)
