package org.zalvobex.app.ui.mygames

/** Metodo di inserimento di una partita. */
internal enum class AddGameMode { PASTE, COMPOSE }
