/*
 * Pairs an offline media row with an integer row index.
 */
package com.norleren.app.room.offlinemedia

data class OfflineMediaEntityWithIndex(
    val indexRow: Int,
    val offline: OfflineMediaEntity,
)
