/*
 * Closed set of states for showing a bando: loading, page bitmaps, unsupported, or an error
 * message.
 */
package org.zalvobex.app.ui.calendar

import android.graphics.Bitmap

sealed interface BandoState {
    data object Loading : BandoState

    data class Pages(val bitmaps: List<Bitmap?>) : BandoState

    data object Unsupported : BandoState

    data class Error(val message: String) : BandoState
}
