/*
 * Guide layout sizes: row heights, channel column width, and pixels per hour.
 */
package com.norleren.app.models.programme

data class EpgDataConfig(
    val timeLineHeight: Float,
    val itemHeight: Float,
    val channelWidth: Float,
    val pxPerHour: Float,
)
