/*
 * Orders pairings by board, casting both arguments to Pairing, so non-Pairing values throw
 * ClassCastException.
 */
package org.zalvobex.app.ui.tournamentmanager

import org.zalvobex.app.data.remote.dto.Pairing

internal class PairingBoardComparator<T> : Comparator<T> {
    override fun compare(
        o1: T,
        o2: T,
    ): Int = compareValues((o1 as Pairing).board, (o2 as Pairing).board)
}
