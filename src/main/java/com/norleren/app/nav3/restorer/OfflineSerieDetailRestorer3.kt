package com.norleren.app.nav3.restorer

import com.norleren.app.data.generic.dataItemGridType.PlayableEpisode
import com.norleren.app.nav3.Restorer3
import com.norleren.app.nav3.key.NavKey
import com.norleren.app.nav3.key.OfflineSerieDetailKey
import com.norleren.app.nav3.key.PlayerKey

class OfflineSerieDetailRestorer3(
    private val playingEpisodeSupplier: () -> PlayableEpisode?
): Restorer3 {

    override fun restore(
        currentKey: NavKey,
        targetKey: NavKey
    ): NavKey {

        // Throws ClassCastException if the target is not an OfflineSerieDetailKey.
        targetKey as OfflineSerieDetailKey

        return when (currentKey) {
            // This is the key before returning back the OfflineSerieDetail.
            is PlayerKey -> {
                // Refocus the episode just played only if it belongs to this serie; otherwise 0L
                // is stored.
                targetKey.copy(
                    episodeIdToRefocus = episodeToRefocus(
                        played = playingEpisodeSupplier(),
                        serieStreamId = targetKey.serieStreamId
                    ) ?: 0L
                )
            }

            else -> targetKey
        }
    }

}
