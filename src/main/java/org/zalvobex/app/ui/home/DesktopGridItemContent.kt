/*
 * Renders one desktop grid cell. It lifts the tile while its id matches the shared draggingId and
 * attaches a long-press drag gesture to it. The shared drag state, the icon list and the cell step
 * are passed on to the drag handlers; this composable only reads draggingId to choose how the tile
 * looks.
 */
package org.zalvobex.app.ui.home

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.zIndex
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun LazyGridItemScope.DesktopGridItemContent(
    index: Int,
    items: List<DesktopIcon>,
    liftSpec: SpringSpec<Float>,
    haptics: HapticFeedback,
    icons: MutableState<List<DesktopIcon>>,
    onReorder: (List<String>) -> Unit,
    coroutineScope: CoroutineScope,
    draggingId: MutableState<String?>,
    cellStepPx: MutableState<Float>,
) {
    val entry = items[index]
    // Only the tile whose id equals draggingId counts as lifted, and every other tile animates
    // back to rest.
    val isDragging = draggingId.value == entry.id
    // The offset is remembered per item, so it survives recomposition. It feeds both the graphics
    // layer and the drag handlers.
    val gestureOffset = remember { Animatable(Offset.Zero, Offset.VectorConverter) }
    // While dragged, the tile scales to 1.08x and its elevation rises to 12. Both spring back
    // through liftSpec once draggingId moves on.
    val scale = animateFloatAsState(
        targetValue = if (isDragging) 1.08f else 1f,
        animationSpec = liftSpec,
        label = "desktopIconScale",
    )
    val elevation = animateFloatAsState(
        targetValue = if (isDragging) 12f else 0f,
        animationSpec = liftSpec,
        label = "desktopIconElevation",
    )
    // The dragged tile skips animateItem, so its position comes from the gesture offset rather
    // than from placement animation.
    val reorderAnimation: Modifier =
        if (isDragging) Modifier else Modifier.animateItem()
    val graphicsBlock = remember(scale, elevation, gestureOffset) {
        iconGraphicsLayer(gestureOffset, scale, elevation)
    }
    // zIndex 1 draws the dragged tile above its neighbours.
    val finalModifier = reorderAnimation
        .graphicsLayer(graphicsBlock)
        .zIndex(if (isDragging) 1f else 0f)
    // pointerInput is keyed on the id and the current icon list, so the gesture coroutine restarts
    // whenever that list changes.
    DesktopIconTile(
        entry = entry,
        modifier = finalModifier.pointerInput(
            entry.id,
            icons.value,
            remember<suspend PointerInputScope.() -> Unit>(
                entry, haptics, gestureOffset, icons, onReorder, coroutineScope,
            ) {
                {
                    detectIconDrag(
                        entry, haptics, draggingId, gestureOffset, onReorder, coroutineScope,
                        cellStepPx, icons,
                    )
                }
            },
        ),
    )
}
