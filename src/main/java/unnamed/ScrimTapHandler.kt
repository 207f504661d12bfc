/*
 * Pointer handler that dismisses the context menu when the scrim is tapped. It passes "scrim" as
 * the label, as the key handler passes "back/escape".
 */
package unnamed

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal class ScrimTapHandler(
    private val dismissContextMenu: (String) -> Unit
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(onTap = { dismissContextMenu("scrim") })
    }
}
