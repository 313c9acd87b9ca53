package org.zalvobex.app.ui.performance

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import org.zalvobex.app.R

/** The FIDE rating kinds; the route's focus value is the name in lower case. */
enum class EloRatingType {
    STANDARD, RAPID, BLITZ;

    companion object {
        fun fromRouteValue(value: String?): EloRatingType? = entries.firstOrNull { it.name.equals(value, ignoreCase = true) }
    }
}

@Composable
fun PerformanceScreen(
    onLoginClick: () -> Unit,
    initialFocus: EloRatingType?,
    onSettingsClick: () -> Unit,
    onLichessGameClick: (String) -> Unit,
    onChessComGameClick: (String) -> Unit,
) {
    CenteredMessage(stringResource(R.string.performance_title))
}
