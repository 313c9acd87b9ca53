/*
 * Builds the callback for a finished icon drag on a three-column home grid. It turns the dragged
 * offset into a target cell, moves the icon there in the shared list and reports the new id order.
 * It then animates the icon from its visual drop point to rest.
 */
package org.zalvobex.app.ui.home

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.spring
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

private class DesktopHomeGridDragEnd(
    private val offset: Animatable<Offset, AnimationVector2D>,
    private val onReorder: (List<String>) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val draggingIdState: MutableState<String?>,
    private val cellStepPxState: MutableState<Float>,
    private val iconsState: MutableState<List<DesktopIcon>>,
    private val entry: DesktopIcon,
) : () -> Unit {
    override fun invoke() {
        draggingIdState.value = null
        val dragged = offset.value
        val step = cellStepPxState.value
        // If the entry is no longer in the list, fromIndex is -1. In that case, and when the cell
        // step is not positive, the icon only springs back: nothing is reordered or reported.
        val fromIndex = iconsState.value.indexOfFirst { it.id == entry.id }
        var settleFrom = dragged
        if (step > 0f && fromIndex != -1) {
            // Snap the drop position to the nearest cell of the three-column grid.
            val startRow = fromIndex / 3
            val startColumn = fromIndex % 3
            // The offset is counted in whole cells. Example: step 100 and a drag of (160, -90)
            // give deltaColumn 2 and deltaRow -1.
            val deltaColumn = (dragged.x / step).roundToInt()
            val deltaRow = (dragged.y / step).roundToInt()
            val maxIndex = iconsState.value.lastIndex
            val maxRow = maxIndex / 3
            val targetRow = (startRow + deltaRow).coerceIn(0, maxRow)
            val targetColumn = (startColumn + deltaColumn).coerceIn(0, 2)
            // The last row may be short, so the index is clamped again. With 7 icons, row 2 column
            // 2 gives 8, which is clamped to index 6.
            val targetIndex = (targetRow * 3 + targetColumn).coerceIn(0, maxIndex)
            if (targetIndex != fromIndex) {
                val reordered = iconsState.value.toMutableList()
                // The icon is removed and reinserted at the target, so the icons between the two
                // positions shift by one.
                reordered.add(targetIndex, reordered.removeAt(fromIndex))
                iconsState.value = reordered
                // The icon's new slot already moves it by the cell difference, so that distance is
                // taken off the offset. Example: from index 4 to index 2 with step 100, a drop at
                // (160, -90) settles from (60, 10).
                settleFrom = dragged - Offset(
                    x = (targetIndex % 3 - startColumn) * step,
                    y = (targetIndex / 3 - startRow) * step,
                )
            }
            // This runs even when the index did not change, so the callback can get the same order
            // back.
            onReorder(iconsState.value.map { it.id })
        }
        coroutineScope.launch {
            // snapTo first places the icon at its visual drop point. The underdamped spring then
            // eases it into the cell.
            offset.snapTo(settleFrom)
            offset.animateTo(Offset.Zero, spring(dampingRatio = 0.5f))
        }
    }
}

internal fun dragEndHandler(
    offset: Animatable<Offset, AnimationVector2D>,
    onReorder: (List<String>) -> Unit,
    coroutineScope: CoroutineScope,
    draggingId: MutableState<String?>,
    cellStepPx: MutableState<Float>,
    icons: MutableState<List<DesktopIcon>>,
    entry: DesktopIcon,
): () -> Unit = DesktopHomeGridDragEnd(offset, onReorder, coroutineScope, draggingId, cellStepPx, icons, entry)
