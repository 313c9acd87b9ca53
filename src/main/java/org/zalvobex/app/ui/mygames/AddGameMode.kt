package org.zalvobex.app.ui.mygames

/** Metodo di inserimento di una partita. */
private enum class AddGameMode { PASTE, COMPOSE }
