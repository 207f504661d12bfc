/*
 * Rebuilds the season detail key when returning to it. Coming back from the player moves focus to
 * the episode list and asks the supplier which episode was played, to pick the one to refocus. Any
 * other previous key leaves the target unchanged.
 */
package com.norleren.app.nav3.restorer

import com.norleren.app.data.generic.dataItemGridType.PlayableEpisode
import com.norleren.app.nav3.Restorer3
import com.norleren.app.nav3.key.NavKey
import com.norleren.app.nav3.key.PlayerKey
import com.norleren.app.nav3.key.SeasonDetailKey
import com.norleren.app.utils.NewFocusElement

class SeasonDetailRestorer3(
    private val playingEpisodeSupplier: () -> PlayableEpisode?
): Restorer3<SeasonDetailKey> {

    override fun restore(
        currentKey: NavKey,
        targetKey: SeasonDetailKey
    ): SeasonDetailKey {


        return when (currentKey) {
            // This is the key before returning back the SeasonDetail.
            is PlayerKey -> {
                targetKey.copy(
                    focusElement = NewFocusElement.EpisodeList,
                    focusedEpisodeId = episodeToRefocus(
                        played = playingEpisodeSupplier(),
                        serieStreamId = targetKey.serieId
                    ) ?: 0L
                )
            }

            else -> targetKey
        }
    }

}
