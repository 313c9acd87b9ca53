/*
 * Declares two tab values, GAMES and OPENINGS, with no logic attached.
 */
package org.zalvobex.app.ui.performance.online

enum class OnlineGamesTab { GAMES, OPENINGS }
