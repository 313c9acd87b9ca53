/*
 * Starts a drag after a long press on one desktop tile. Its start, end, cancel and move callbacks
 * are built by separate handler factories.
 */
package org.zalvobex.app.ui.home

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope

// the long-press drag gesture for one tile.

internal suspend fun PointerInputScope.detectIconDrag(
    entry: DesktopIcon,
    haptics: HapticFeedback,
    draggingId: MutableState<String?>,
    offset: Animatable<Offset, AnimationVector2D>,
    onReorder: (List<String>) -> Unit,
    coroutineScope: CoroutineScope,
    cellStepPx: MutableState<Float>,
    icons: MutableState<List<DesktopIcon>>,
) {
    // The handlers are passed in the order onDragStart, onDragEnd, onDragCancel, onDrag. Only the
    // end handler receives onReorder, the icon list and cellStepPx, so any reorder is reported
    // when the finger lifts, not during movement.
    detectDragGesturesAfterLongPress(
        dragStartHandler(entry, haptics, draggingId),
        dragEndHandler(offset, onReorder, coroutineScope, draggingId, cellStepPx, icons, entry),
        dragCancelHandler(coroutineScope, draggingId, offset),
        dragMoveHandler(coroutineScope, offset),
    )
}
