/*
 * Builds the graphics-layer block for a desktop icon. It copies the shared scale to both axes,
 * applies the elevation as the shadow, and moves the icon by the drag offset, all without changing
 * its layout position.
 */
package org.zalvobex.app.ui.home

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope

private class DesktopHomeGridLayerBlock(
    private val offset: Animatable<Offset, AnimationVector2D>,
    private val scaleState: State<Float>,
    private val elevationState: State<Float>,
) : (GraphicsLayerScope) -> Unit {
    /**
     * The states are read inside the layer block itself. As a result, new offset, scale and
     * elevation values reach the drawn layer each time they change.
     */
    override fun invoke(layer: GraphicsLayerScope) = with(layer) {
        scaleX = scaleState.value
        scaleY = scaleState.value
        shadowElevation = elevationState.value
        translationX = offset.value.x
        translationY = offset.value.y
    }
}

internal fun iconGraphicsLayer(
    offset: Animatable<Offset, AnimationVector2D>,
    scale: State<Float>,
    elevation: State<Float>,
): GraphicsLayerScope.() -> Unit = DesktopHomeGridLayerBlock(offset, scale, elevation)
