package org.zalvobex.app.data.repository

/** The Chess.com games last listed, kept by id for the game viewer. */
object ChessComGameCache {
    /**
     * Only putAll adds entries and nothing here removes them; a later listing overwrites games
     * with the same id.
     */
    private val games = mutableMapOf<String, ChessComGame>()

    fun putAll(list: List<ChessComGame>) { list.forEach { games[it.id] = it } }

    fun get(id: String): ChessComGame? = games[id]
}
