/*
 * String callback that forwards each message, with its stored context, to showError.
 */
package org.zalvobex.app.ui.tournamentmanager

import android.content.Context

internal class ShowErrorCallbackAlt(private val context: Context) : (String) -> Unit {
    override fun invoke(message: String) {
        showError(context, message)
    }
}
