package org.zalvobex.app

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.VectorConverter
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.zalvobex.app.ui.home.DesktopIcon
import org.zalvobex.app.ui.home.dragEndHandler
import org.zalvobex.app.ui.home.orderedIcons

@RunWith(AndroidJUnit4::class)
class HomeRulesTest {
    /**
     * Runs each frame at once with the current time, so animations in dragEndHandler can finish
     * inside the call.
     */
    private val frames = object : MonotonicFrameClock {
        override suspend fun <R> withFrameNanos(onFrame: (Long) -> R) = onFrame(System.nanoTime())
    }

    /** Drops icon [from] of seven (a 3-column grid, the last row holding one) after a drag of (dx, dy) cells. */
    private fun drop(from: Int, dx: Float, dy: Float): List<String> {
        val icons = mutableStateOf((0 until 7).map { DesktopIcon("i$it", 0, Icons.Default.Home, {}) })
        var stored = emptyList<String>()
        // Offsets are in pixels with a 100-pixel cell, so (1.4, 1.2) cells is (140, 120). Dropping
        // icon 0 there rounds to column 1 of row 1, index 4.
        val offset = Animatable(Offset(dx * 100f, dy * 100f), Offset.VectorConverter)
        dragEndHandler(offset, { stored = it }, CoroutineScope(Dispatchers.Unconfined + frames), mutableStateOf("i$from"),
            mutableStateOf(100f), icons, icons.value[from])()
        // What is handed to storage is the same order the grid's state now holds.
        assertEquals(icons.value.map { it.id }, stored)
        return stored
    }

    @Test
    fun dropLandsOnTheNearestCellWithinTheGrid() {
        assertEquals(listOf("i1", "i2", "i3", "i4", "i0", "i5", "i6"), drop(0, 1.4f, 1.2f))
        // Past the last row's single icon, the drop lands on the last index.
        assertEquals(listOf("i0", "i2", "i3", "i4", "i5", "i6", "i1"), drop(1, 3f, 4f))
        // Left of the first column stays in it; less than half a cell leaves the icon where it was.
        assertEquals(listOf("i0", "i1", "i2", "i4", "i3", "i5", "i6"), drop(4, -5f, 0f))
        // Rounding (-0.4, 0.3) gives (0, 0), so nothing moves.
        assertEquals((0 until 7).map { "i$it" }, drop(4, -0.4f, 0.3f))
    }

    @Test
    fun storedOrderComesFirstAndHiddenOrPlatformIconsAreLeftOut() {
        // "gone" is no icon and is dropped, "video" is hidden, and platform mode leaves out "club"
        // and "shop". The rest follow the stored order.
        val icons = orderedIcons(listOf("settings", "news", "gone"), setOf("video"), isPlatform = true).map { it.id }
        assertEquals(listOf("settings", "news", "events", "calendar", "registrations"), icons.take(5))
        assertEquals(false, icons.any { it in setOf("video", "club", "shop") })
    }
}
