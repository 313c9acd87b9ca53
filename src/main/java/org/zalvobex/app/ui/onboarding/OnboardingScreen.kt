package org.zalvobex.app.ui.onboarding

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import org.zalvobex.app.R
import org.zalvobex.app.ui.performance.CenteredMessage

@Composable
fun OnboardingScreen(onClubSelected: (String) -> Unit) {
    CenteredMessage(stringResource(R.string.onboarding_title))
}
