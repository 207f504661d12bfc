/*
 * Rebuilds the offline series detail key when returning to it. Only a return from the player asks
 * the supplier for the episode being played, to pick the episode to refocus. Any other key leaves
 * the target unchanged.
 */
package com.norleren.app.nav3.restorer

import com.norleren.app.data.generic.dataItemGridType.PlayableEpisode
import com.norleren.app.nav3.Restorer3
import com.norleren.app.nav3.key.NavKey
import com.norleren.app.nav3.key.OfflineSerieDetailKey
import com.norleren.app.nav3.key.PlayerKey

class OfflineSerieDetailRestorer3(
    private val playingEpisodeSupplier: () -> PlayableEpisode?
): Restorer3<OfflineSerieDetailKey> {

    override fun restore(
        currentKey: NavKey,
        targetKey: OfflineSerieDetailKey
    ): OfflineSerieDetailKey {


        return when (currentKey) {
            // This is the key before returning back the OfflineSerieDetail.
            is PlayerKey -> {
                // An episode from another series, or no episode at all, gives 0L.
                targetKey.copy(
                    focusedEpisodeId = episodeToRefocus(
                        played = playingEpisodeSupplier(),
                        serieStreamId = targetKey.serieStreamId
                    ) ?: 0L
                )
            }

            else -> targetKey
        }
    }

}
