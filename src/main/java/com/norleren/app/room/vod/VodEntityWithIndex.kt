/*
 * Pairs a VodEntity with an integer row index carried alongside it.
 */
package com.norleren.app.room.vod

data class VodEntityWithIndex(val indexRow: Int, val vod: VodEntity)
