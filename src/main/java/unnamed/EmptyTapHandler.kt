/*
 * A single shared tap handler whose taps do nothing.
 */
package unnamed

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal object EmptyTapHandler : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // Detecting taps with an empty callback consumes them.
        detectTapGestures(onTap = { })
    }
}
