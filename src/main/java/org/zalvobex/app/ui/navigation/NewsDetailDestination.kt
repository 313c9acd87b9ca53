/*
 * Reads the news id and an optional club from the route arguments, then renders the article
 * through RequireClub using the club from the route, not the selected one.
 */
package org.zalvobex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import java.net.URLDecoder

/** Renders a single news article. Requires a selected club. */
internal class NewsDetailDestination(
    private val selectedClub: State<String?>
) {
    @Composable
    operator fun invoke(
        animatedScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        backStackEntry.arguments?.let { args ->
            val idNews = args.getInt("idNews")
            // The marker "_all_" becomes a null club, and any other value is URL-decoded, so
            // "Club%20A" yields "Club A".
            val club = args.getString("club")?.let { raw ->
                if (raw == "_all_") null else URLDecoder.decode(raw, "UTF-8")
            }
            RequireClub(selectedClub.value) { selected ->
                ZalvobexNavHostNewsDetailContent(club, idNews)(selected)
            }
        }
    }
}
