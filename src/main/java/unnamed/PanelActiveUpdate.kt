/*
 * Publishes the panel's active flag, then stops the secondary PiP whenever the panel turns
 * inactive.
 */
package unnamed

import com.norleren.app.models.global.focus.PipDockFocus
import com.norleren.app.models.player.PlayerManager

internal fun updatePanelActive(active: Boolean, playerManager: PlayerManager) {
    PipDockFocus.panelActive = active
    if (!active) {
        playerManager.secondaryPip.stopSecondary()
    }
}
