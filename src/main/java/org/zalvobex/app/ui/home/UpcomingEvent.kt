package org.zalvobex.app.ui.home

// Un evento in arrivo: può non avere alcun torneo abbinato oppure averne più d'uno.
// [idTournament] può essere null; [tournamentIds] contiene tutti i tornei abbinati.
@kotlinx.serialization.Serializable
data class UpcomingEvent(
    val key: String,
    val title: String,
    val startDateTime: String,
    val endDateTime: String,
    val startTime: String,
    val idTournament: Int?,
    val tournamentIds: Set<Int>,
    val idEvento: Int?,
    val tournamentBandoPath: String?,
    val tournamentImmagineCopertinaPath: String?,
    val organizzatore: String?,
    val registeredPlayersCount: Int?,
    val registrationsOpen: Boolean?,
)
