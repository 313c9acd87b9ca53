/*
 * Bundles thirteen no-argument actions that the desktop home can trigger into one value, so
 * callers hand over a single object.
 */
package org.zalvobex.app.ui.home

/**
 * As a data class, equality compares the lambda instances, so passing fresh lambdas makes two
 * values unequal.
 */
data class DesktopHomeCallbacks(
    val onOpenEvents: () -> Unit,
    val onOpenCalendar: () -> Unit,
    val onOpenNews: () -> Unit,
    val onOpenRegistrations: () -> Unit,
    val onOpenMessaging: () -> Unit,
    val onOpenRanking: () -> Unit,
    val onOpenPerformance: () -> Unit,
    val onOpenMyGames: () -> Unit,
    val onOpenClub: () -> Unit,
    val onOpenShop: () -> Unit,
    val onOpenVideo: () -> Unit,
    val onOpenSettings: () -> Unit,
    val onOpenTournamentManager: () -> Unit,
)
