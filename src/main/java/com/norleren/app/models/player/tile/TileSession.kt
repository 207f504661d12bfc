package com.norleren.app.models.player.tile

import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid

/**
 * Pairs a tile player with the grid item it plays.
 */
data class TileSession(val tile: TilePlayer, val item: MyGenericDataItemGrid)
