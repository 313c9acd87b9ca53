/*
 * Decodes the "url" navigation argument as UTF-8 and opens it in the PDF viewer screen.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import java.net.URLDecoder

import org.zalvobex.app.ui.calendar.BandoViewerScreen

@Composable
fun AnimatedContentScope.BandoViewerRoute(backStack: NavBackStackEntry) {
    // With no arguments bundle or no "url" entry, nothing is drawn.
    backStack.arguments?.getString("url")?.let { raw ->
        val url = URLDecoder.decode(raw, "UTF-8")
        BandoViewerScreen(pdfUrl = url)
    }
}
