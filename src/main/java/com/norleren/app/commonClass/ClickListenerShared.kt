package com.norleren.app.commonClass

import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.isSecondaryPressed
import androidx.compose.ui.input.pointer.pointerInput

/**
 * Draws an 8% onSurface overlay on top of the content, in the given shape, only while source.hover
 * reports a hover.
 */
@Composable
fun Modifier.hoverStateLayer(
    source: HoverSplitInteractionSource,
    shape: Shape
): Modifier {
    val isHovered by source.hover.collectIsHoveredAsState()
    val color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.08f)

    return this.drawWithContent {
        drawContent()
        if (isHovered) {
            // on dessine un outline qui suit la forme du composant
            drawOutline(
                outline = shape.createOutline(size, layoutDirection, this),
                color = color
            )
        }
    }
}

/**
 * Runs onSecondaryPress once for each secondary-button press; when not [enabled], secondary presses
 * are left to other handlers.
 */
fun Modifier.secondaryPressAsLongClick(enabled: Boolean, onSecondaryPress: () -> Unit): Modifier =
    if (!enabled) this else this.pointerInput(Unit) {
        // The Initial pass lets this handler see events before child and other handlers.
        awaitPointerEventScope {
            while (true) {
                // wait for the next event on (initial, preferable)
                var event = awaitPointerEvent(PointerEventPass.Initial)
                // keep waiting for pressed event of second mouse button
                while (
                    event.type != PointerEventType.Press ||
                            !event.buttons.isSecondaryPressed
                ) {
                    event = awaitPointerEvent(PointerEventPass.Initial)
                }
                // consume the event to prevent other interactionsource from responding to event
                event.changes.forEach { it.consume() }
                // action to perform on secondary button press.
                onSecondaryPress()
                // keep waiting for release event
                do {
                    // The release is consumed too, so nothing else reacts to the end of a press
                    // that was already handled.
                    event = awaitPointerEvent(PointerEventPass.Initial)
                    // keep consuming event until mouse button is released.
                    event.changes.forEach { it.consume() }
                } while (event.type != PointerEventType.Release)
            }
        }
    }
