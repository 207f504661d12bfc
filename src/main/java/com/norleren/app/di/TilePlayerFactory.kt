/*
 * Invoking the object calls createTilePlayerOrNull, so callers must handle a null player.
 */
package com.norleren.app.di

import com.norleren.app.models.player.tile.TilePlayer
import com.norleren.app.models.player.tile.createTilePlayerOrNull

internal object TilePlayerFactory {
    operator fun invoke(): TilePlayer? = createTilePlayerOrNull()
}
