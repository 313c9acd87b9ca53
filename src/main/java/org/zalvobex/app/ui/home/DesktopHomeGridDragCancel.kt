/*
 * Builds the callback for a cancelled icon drag on the home grid. It clears the shared dragging id
 * and animates the shared offset back to zero, and it never reorders the icons.
 */
package org.zalvobex.app.ui.home

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class DesktopHomeGridDragCancel(
    private val coroutineScope: CoroutineScope,
    private val draggingIdState: MutableState<String?>,
    private val offset: Animatable<Offset, AnimationVector2D>,
) : () -> Unit {
    override fun invoke() {
        draggingIdState.value = null
        // animateTo suspends, so it runs in a launched coroutine. The callback itself returns at
        // once.
        coroutineScope.launch { offset.animateTo(Offset.Zero) }
    }
}

internal fun dragCancelHandler(
    coroutineScope: CoroutineScope,
    draggingId: MutableState<String?>,
    offset: Animatable<Offset, AnimationVector2D>,
): () -> Unit = DesktopHomeGridDragCancel(coroutineScope, draggingId, offset)
