/*
 * Shows the splash for a fixed time and then calls onFinished. The background is the given URI if
 * there is one, otherwise a bundled drawable. The logo is loaded from its URL if there is one,
 * otherwise the launcher icon is shown. Either logo is drawn at 120 dp above the app name.
 */
package org.zalvobex.app.ui.splash

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import kotlinx.coroutines.delay
import org.zalvobex.app.R
import org.zalvobex.app.ui.common.BackgroundImageWithScrim

/**
 * Shown for 1500 ms, that is 1.5 seconds.
 */
private const val SPLASH_MILLIS = 1500L

/** The background (the one chosen in settings, else the default), the club's logo and the app name. */
@Composable
fun SplashScreen(logoUrl: String?, backgroundUri: String?, onFinished: () -> Unit) {
    // Keyed on Unit, so the wait starts once when the screen enters composition and is not
    // restarted by recomposition. If the screen leaves composition first, the coroutine is
    // cancelled and onFinished is not called.
    LaunchedEffect(Unit) {
        delay(SPLASH_MILLIS)
        onFinished()
    }
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        if (backgroundUri != null) {
            BackgroundImageWithScrim(backgroundUri)
        } else {
            BackgroundImageWithScrim(painterResource(R.drawable.splash_background_default))
        }
        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(16.dp)) {
            if (logoUrl != null) {
                // Coil loads the logo asynchronously. It has no content description, since the app
                // name is shown below it.
                AsyncImage(model = logoUrl, contentDescription = null, modifier = Modifier.size(120.dp))
            } else {
                Image(
                    painterResource(R.mipmap.ic_launcher),
                    contentDescription = null,
                    modifier = Modifier.size(120.dp),
                    contentScale = ContentScale.Fit,
                )
            }
            Text(stringResource(R.string.app_name), style = MaterialTheme.typography.headlineMedium)
        }
    }
}
