/*
 * Rebuilds the series detail key when returning to it, putting focus on the season list at the
 * season just left. Any other previous key leaves the target unchanged.
 */
package com.norleren.app.nav3.restorer

import com.norleren.app.nav3.Restorer3
import com.norleren.app.nav3.key.NavKey
import com.norleren.app.nav3.key.SeasonDetailKey
import com.norleren.app.nav3.key.SerieDetailKey
import com.norleren.app.utils.NewFocusElement

class SerieDetailRestorer3: Restorer3<SerieDetailKey> {

    override fun restore(
        currentKey: NavKey,
        targetKey: SerieDetailKey
    ): SerieDetailKey {


        return when (currentKey) {
            // This is the key before returning back the SerieDetail.
            is SeasonDetailKey -> {
                // A season key from another series, for example serieId 7 against 9, keeps the
                // target as is.
                if (currentKey.serieId == targetKey.serieId) {
                    targetKey.copy(
                        focusElement = NewFocusElement.SeasonList,
                        focusedSeasonId = currentKey.seasonId
                    )
                } else {
                    targetKey
                }
            }

            else -> targetKey
        }
    }

}
