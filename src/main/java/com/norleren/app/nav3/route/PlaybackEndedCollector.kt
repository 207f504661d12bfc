/*
 * Reacts to each end-of-playback event by reading the item now playing. Episodes and items that
 * are not OTT content are only logged with their class and content type. Every other item leads to
 * exitPlayerAfterPlayback, with the dialog, side menu and scope given at construction.
 */
package com.norleren.app.nav3.route

import co.touchlab.kermit.Logger
import com.norleren.app.data.generic.dataItemGridType.PlayableEpisode
import com.norleren.app.data.m3u.isOttContent
import com.norleren.app.models.player.PlayerManager
import com.norleren.app.models.snackbar.DialogInterfaceImpl
import com.norleren.app.nav3.helper.exitPlayerAfterPlayback
import com.norleren.app.ui.composable.global.generic.optionMenu.SideOptionMenuInterfaceImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class PlaybackEndedCollector(
    private val playerManager: PlayerManager,
    private val log: Logger,
    private val dialogInterfaceImpl: DialogInterfaceImpl,
    private val sideOptionMenuInterfaceImpl: SideOptionMenuInterfaceImpl,
    private val scope: CoroutineScope,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        // Assumes an item is playing.
        val item = playerManager.itemPlaying.value
        // Episodes are skipped even when they are OTT content.
        val isPlayableContent = item !is PlayableEpisode && item.isOttContent()
        if (!isPlayableContent) {
            log.d {
                "playbackEnded ignoré: ${item::class.simpleName} contentType=${item.contentType}"
            }
            return
        }
        log.d { "finished content end → exitPlayerAfterPlayback" }
        exitPlayerAfterPlayback(dialogInterfaceImpl, sideOptionMenuInterfaceImpl, scope)
    }
}
