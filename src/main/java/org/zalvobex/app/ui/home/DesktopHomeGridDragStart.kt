/*
 * Builds the callback for a drag start. It stores this entry's id as the one being dragged and
 * plays a long-press haptic. The touch position it receives is not used.
 */
package org.zalvobex.app.ui.home

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

private class DesktopHomeGridDragStart(
    private val entry: DesktopIcon,
    private val haptics: HapticFeedback,
    private val draggingIdState: MutableState<String?>,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        draggingIdState.value = entry.id
        haptics.performHapticFeedback(HapticFeedbackType.LongPress)
    }
}

internal fun dragStartHandler(
    entry: DesktopIcon,
    haptics: HapticFeedback,
    draggingId: MutableState<String?>,
): (Offset) -> Unit = DesktopHomeGridDragStart(entry, haptics, draggingId)
