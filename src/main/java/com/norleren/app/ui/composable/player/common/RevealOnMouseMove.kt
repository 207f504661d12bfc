package com.norleren.app.ui.composable.player.common

import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerType
import androidx.compose.ui.input.pointer.pointerInput

/**
 * Calls `onMove` whenever the **mouse** moves over this node.
 * `pointerInput(key)` restarts only when `key` changes; the `lastPos` gate
 * lives inside the block so repeated events at the same position are ignored.
 * Mouse-only: other pointer types never trigger `onMove`.
 */
fun Modifier.revealOnMouseMove(
  key: Any?,
  onMove: () -> Unit,
): Modifier = pointerInput(key) {
  // Unspecified never equals a real position, so the first mouse move always fires.
  var lastPos = Offset.Unspecified
  // Initial pass, so the event is seen before children handle it in the Main pass.
  awaitPointerEventScope {
    while (true) {
      val event = awaitPointerEvent(PointerEventPass.Initial)
      val change = event.changes.firstOrNull() ?: continue
      if (change.type != PointerType.Mouse) continue
      val move =
        event.type == PointerEventType.Move && change.position != lastPos
      // Updated on every mouse event, so a Move at the spot of a prior press or release is not
      // reported.
      lastPos = change.position
      if (move) onMove()
    }
  }
}
