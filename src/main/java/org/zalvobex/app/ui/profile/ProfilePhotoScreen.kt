package org.zalvobex.app.ui.profile

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import org.zalvobex.app.R
import org.zalvobex.app.ui.performance.CenteredMessage

@Composable
fun ProfilePhotoScreen(onFinished: () -> Unit) {
    CenteredMessage(stringResource(R.string.profile_photo_title))
}
