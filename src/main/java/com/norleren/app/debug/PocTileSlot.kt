/*
 * Keeps the Compose-observable state for one tile player slot: a lazily created TilePlayer, an
 * editable URL, a creation-failure flag and a short error log. Because every field is snapshot
 * state, UI reading them recomposes on change.
 */
package com.norleren.app.debug

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.norleren.app.models.player.tile.TilePlayer
import com.norleren.app.models.player.tile.createTilePlayerOrNull

class PocTileSlot(val label: String, defaultUrl: String) {
    var tile: TilePlayer? by mutableStateOf(null)
        private set
    var url: String by mutableStateOf(defaultUrl)
    var creationFailed by mutableStateOf(false)
        private set
    val errorLog = mutableStateListOf<String>()

    /**
     * Reuses the current tile; otherwise tries creating one, and a null result sets
     * creationFailed.
     */
    fun ensureTile(): TilePlayer? {
        tile?.let { return it }
        val created = createTilePlayerOrNull()
        if (created == null) creationFailed = true
        tile = created
        return created
    }

    /**
     * Clearing tile after release lets the next ensureTile create a fresh player.
     */
    fun releaseTile() {
        tile?.release()
        tile = null
    }

    // Keeps only the three most recent errors, newest first.
    fun logError(message: String) {
        errorLog.add(0, message)
        // With three entries, inserting a fourth at index 0 makes size 4, so one pass removes the
        // oldest.
        while (errorLog.size > 3) errorLog.removeAt(errorLog.lastIndex)
    }
}
