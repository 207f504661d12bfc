/*
 * Effect result that runs on disposal. It returns focus to PipDockFocus's return target, but only
 * while the PiP dock still holds focus.
 */
package unnamed

import androidx.compose.runtime.DisposableEffectResult
import com.norleren.app.models.global.focus.PipDockFocus
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement

class PipDockFocusRestore : DisposableEffectResult {
    override fun dispose() {
        // Focus held elsewhere is left as it is.
        if (MyFocusManager.focusedElement.value == NewFocusElement.PIP_DOCK) {
            MyFocusManager.requestFocus(
                PipDockFocus.resolveReturnTarget(),
                "PiP panel disposed → restore content focus"
            )
        }
    }
}
