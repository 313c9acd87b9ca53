/*
 * Builds the per-move callback for an icon drag. Each pointer change is consumed so other handlers
 * do not act on it, and the move delta is added to the shared offset that the graphics layer
 * draws.
 */
package org.zalvobex.app.ui.home

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class DesktopHomeGridDragMove(
    private val coroutineScope: CoroutineScope,
    private val offset: Animatable<Offset, AnimationVector2D>,
) : (PointerInputChange, Offset) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Offset) {
        change.consume()
        // snapTo sets the new value with no animation. That makes the icon track the finger
        // directly.
        coroutineScope.launch { offset.snapTo(offset.value + dragAmount) }
    }
}

internal fun dragMoveHandler(
    coroutineScope: CoroutineScope,
    offset: Animatable<Offset, AnimationVector2D>,
): (PointerInputChange, Offset) -> Unit = DesktopHomeGridDragMove(coroutineScope, offset)
