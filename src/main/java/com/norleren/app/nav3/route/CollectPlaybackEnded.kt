/*
 * Suspends while it collects the player manager's playbackEnded flow, handing each end-of-playback
 * event to a PlaybackEndedCollector built from the given dependencies.
 */
package com.norleren.app.nav3.route

import co.touchlab.kermit.Logger
import com.norleren.app.models.player.PlayerManager
import com.norleren.app.models.snackbar.DialogInterfaceImpl
import com.norleren.app.ui.composable.global.generic.optionMenu.SideOptionMenuInterfaceImpl
import kotlinx.coroutines.CoroutineScope

/**
 * Fin de lecture → sortie du player.
 */
internal suspend fun collectPlaybackEnded(
    playerManager: PlayerManager,
    log: Logger,
    dialogInterfaceImpl: DialogInterfaceImpl,
    sideOptionMenuInterfaceImpl: SideOptionMenuInterfaceImpl,
    scope: CoroutineScope,
) {
    // The collector keeps only these references, so it carries no state from one event to the
    // next.
    playerManager.playbackEnded.collect(
        PlaybackEndedCollector(
            playerManager = playerManager,
            log = log,
            dialogInterfaceImpl = dialogInterfaceImpl,
            sideOptionMenuInterfaceImpl = sideOptionMenuInterfaceImpl,
            scope = scope,
        )
    )
}
