package org.zalvobex.app.ui.mygames

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import org.zalvobex.app.R

/** Etichetta localizzata per il tipo di cadenza di una partita. */
@Composable
fun Cadenza.label(): String = when (this) {
    // The when has no else branch, so adding a Cadenza value fails compilation here until it gets
    // a label.
    Cadenza.STANDARD -> stringResource(R.string.performance_standard)
    Cadenza.RAPID -> stringResource(R.string.performance_rapid)
    Cadenza.BLITZ -> stringResource(R.string.performance_blitz)
    Cadenza.CORRISPONDENZA -> stringResource(R.string.performance_correspondence)
}

enum class Cadenza {
    STANDARD, RAPID, BLITZ, CORRISPONDENZA;

    companion object {
        /** The backend's time-control type ("Standard", "Rapid", "Blitz", "Corrispondenza"); unknown reads as standard. */
        fun fromTipologiaTempo(tipologiaTempo: String?): Cadenza {
            val value = tipologiaTempo.orEmpty().lowercase()
            return when {
                "blitz" in value -> BLITZ
                "rapid" in value -> RAPID
                "corr" in value -> CORRISPONDENZA
                else -> STANDARD
            }
        }
    }
}
