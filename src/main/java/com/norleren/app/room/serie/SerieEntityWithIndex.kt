/*
 * Pairs a SerieEntity with an integer row index so the two travel together.
 */
package com.norleren.app.room.serie

data class SerieEntityWithIndex(
    val indexRow: Int,
    val serie: SerieEntity
)
