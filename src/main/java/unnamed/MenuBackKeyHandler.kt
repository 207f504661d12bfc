/*
 * Key handler for an open context menu. A back key press dismisses the menu and returns true to
 * consume the event. Any other event returns false.
 */
package unnamed

import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.norleren.app.models.snackbar.MainViewModel
import com.norleren.app.ui.composable.global.generic.modifier.isBackKey

internal class MenuBackKeyHandler(
    private val menuOpen: Boolean,
    private val mainViewModel: MainViewModel,
    private val dismissContextMenu: (String) -> Unit
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        // While the menu is closed or a dialog is showing, return false and leave the event
        // unconsumed.
        if (!menuOpen || mainViewModel.dialogInterfaceImpl.isShowing()) return false
        // Only key-down counts, so one press and its release dismiss the menu once.
        if (keyEvent.type != KeyEventType.KeyDown) return false
        return if (isBackKey(keyEvent.key)) {
            dismissContextMenu("back/escape")
            true
        } else {
            false
        }
    }
}
