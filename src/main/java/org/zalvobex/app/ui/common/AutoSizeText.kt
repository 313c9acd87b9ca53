package org.zalvobex.app.ui.common

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * A single-line label that shrinks its font size until the text fits the
 * available width, rather than ellipsising or wrapping.
 *
 * Algorithm: start at [style]'s size (16 sp when unspecified), shrink by 1 sp
 * per pass while the laid-out text overflows and is still above [maxFontSize],
 * and keep it hidden (via a gated draw) until the size has settled.
 */
@Composable
fun AutoSizeText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = LocalTextStyle.current,
    maxFontSize: TextUnit = 12.sp,
) {
    val startSize = if (style.fontSize != TextUnit.Unspecified) style.fontSize else 16.sp
    // Keyed on text and startSize, so new text or a new style restarts shrinking from the full
    // size.
    var fontSize by remember(text, startSize) { mutableStateOf(startSize) }
    // Keyed on text, so new text stays hidden until its own size has settled.
    var ready by remember(text) { mutableStateOf(false) }

    Text(
        text = text,
        modifier = modifier.drawWithContent { if (ready) drawContent() },
        maxLines = 1,
        softWrap = false,
        overflow = TextOverflow.Clip,
        style = style.copy(fontSize = fontSize),
        onTextLayout = { result ->
            if (result.didOverflowWidth && fontSize > maxFontSize) {
                // Each shrink changes the style and triggers another layout pass. For example, 16
                // sp text still overflowing at 12 sp stops there after four passes.
                fontSize = (fontSize.value - 1).sp
            } else {
                // Reached once the text fits or the size reaches maxFontSize; the text may still
                // be clipped.
                ready = true
            }
        },
    )
}
