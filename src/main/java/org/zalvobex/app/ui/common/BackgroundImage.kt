package org.zalvobex.app.ui.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import coil.compose.rememberAsyncImagePainter

/**
 * URI-backed [BackgroundImageWithScrim]: loads the image with Coil and hands
 * the resulting painter to the painter overload.
 */
@Composable
fun BackgroundImageWithScrim(uri: String, modifier: Modifier = Modifier) {
    // Coil starts loading when this is composed; until it finishes, the painter draws nothing and
    // only the scrim shows.
    BackgroundImageWithScrim(painter = rememberAsyncImagePainter(uri), modifier = modifier)
}

/**
 * A full-bleed ambient image with a translucent scrim over it, so any text
 * painted on top stays legible no matter how light or busy the image is.
 */
@Composable
fun BackgroundImageWithScrim(painter: Painter, modifier: Modifier = Modifier) {
    // Scrim slightly translucent so the image stays an atmospheric backdrop.
    val scrim = MaterialTheme.colorScheme.background.copy(alpha = 0.55f)

    // Image -> scrim -> content. The content (siblings after this) sits above.
    Image(
        painter = painter,
        contentDescription = null,
        contentScale = ContentScale.Crop,
        modifier = modifier.fillMaxSize(),
    )
    // Drawn after the Image, so it sits on top. It gets the caller's modifier too, so it covers
    // the same area.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(scrim),
    )
}
