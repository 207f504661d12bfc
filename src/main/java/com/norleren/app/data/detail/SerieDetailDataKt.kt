/*
 * Reads the first listed episode's parentId as Int, or null when absent.
 */
@file:JvmName("SerieDetailDataKt")

package com.norleren.app.data.detail

fun SerieDetailData.getParentId(): Int? {
    return episodes?.values
        ?.firstOrNull()
        ?.firstOrNull()
        ?.parentId
        ?.toInt()
}
