/*
 * Pairs a StreamEntity with an integer row index held in indexRow.
 */
package com.norleren.app.room.stream

public data class StreamEntityWithIndex(public val indexRow: Int, public val stream: StreamEntity)
