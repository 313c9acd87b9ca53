package org.zalvobex.app.data.repository

import org.zalvobex.app.data.remote.dto.PlayerGame

/**
 * Simple in-memory cache of player games keyed by id.
 */
object MyGameCache {
    /**
     * A plain map with no locking and no size limit; entries live until removed or the process
     * ends.
     */
    private val games = mutableMapOf<Int, PlayerGame>()

    /**
     * A game whose id is already present replaces the stored one.
     */
    fun putAll(list: List<PlayerGame>) { list.forEach { games[it.id] = it } }
    fun get(id: Int): PlayerGame? = games[id]
    fun put(game: PlayerGame) { games[game.id] = game }

    fun remove(id: Int) { games.remove(id) }
}
