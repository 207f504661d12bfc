package com.norleren.app.models.player.tile

/** Desktop factory; returns null when the tile player cannot be created. */
fun createTilePlayerOrNull(): TilePlayer? = DesktopTilePlayer.createOrNull()

/**
 * Always true here, though createTilePlayerOrNull can still return null.
 */
fun isTilePlayerAvailable(): Boolean = true
