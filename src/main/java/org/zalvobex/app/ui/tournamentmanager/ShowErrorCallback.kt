/*
 * Adapts showError into a String callback bound to the context given at construction.
 */
package org.zalvobex.app.ui.tournamentmanager

import android.content.Context

internal class ShowErrorCallback(private val context: Context) : (String) -> Unit {
    override fun invoke(message: String) {
        showError(context, message)
    }
}
