/*
 * Holds app-wide UI helpers (dialog, side menu, snackbars) and passes play requests to the player
 * manager. playItem marks the item as playing at once, then hands it to a request queue. The
 * queue's handler waits for the player to be ready and calls requestPlay inside
 * playRequestContext. At construction, the secondary picture-in-picture player is linked to the
 * primary through lambdas that read playerManager state on demand.
 */
package com.norleren.app.models.snackbar

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import co.touchlab.kermit.Logger

import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.models.player.LatestPlayRequest
import com.norleren.app.models.player.PlayerManager
import com.norleren.app.models.player.PlayerState
import com.norleren.app.models.player.awaitPlayerReady
import com.norleren.app.models.player.isActivePlayback
import com.norleren.app.models.player.playRequestContext
import com.norleren.app.models.player.tile.PrimaryHandle
import com.norleren.app.ui.composable.global.generic.optionMenu.SideOptionMenuInterfaceImpl
import com.norleren.app.utils.NewFocusElement

import kotlinx.coroutines.withContext

class MainViewModel(
    internal val playerManager: PlayerManager,
) : ViewModel() {
    val log = Logger(Logger.config, "MainViewModel")

    /**
     * Dialog focus starts on the back button.
     */
    val dialogInterfaceImpl = DialogInterfaceImpl(NewFocusElement.BackButton)
    val sideOptionMenuInterfaceImpl = SideOptionMenuInterfaceImpl()
    /**
     * Bound to viewModelScope, so pending snackbar coroutines are cancelled when this ViewModel is
     * cleared.
     */
    val snackBarManagerImpl = SnackBarManagerImpl(scope = viewModelScope)

    init {
        // These are lambdas rather than values, so each read sees the current player, item and
        // playback state.
        playerManager.secondaryPip.attachPrimary(
            PrimaryHandle(
                { playerManager.videoPlayer },
                { playerManager.itemPlaying.value },
                {
                    playerManager.videoPlayer.playerState.value.isActivePlayback()
                }
            )
        )
    }

    // --------------------------------------------
    // Play request queue
    // --------------------------------------------

    private val playRequests =
        LatestPlayRequest<MyGenericDataItemGrid>(viewModelScope) { item ->

            val ready = awaitPlayerReady(
                playerManager::isPlayerInitialized,
                { playerManager.videoPlayer.playerState.value == PlayerState.Initializing }
            )

            // The item set by playItem stays as itemPlaying even when playback is skipped here.
            if (!ready) {
                log.e("❌ Player not initialized after timeout → skipping playItem")
                return@LatestPlayRequest
            }

            withContext(playRequestContext) {
                playerManager.requestPlay(item)
            }
        }

    fun playItem(item: MyGenericDataItemGrid) {
        // Update the playing item right away so the UI can react before playback starts
        playerManager.updateItemPlaying(item)

        // Fire request using the shared queue (latest-request-wins)
        playRequests.launch(item)
    }
}
