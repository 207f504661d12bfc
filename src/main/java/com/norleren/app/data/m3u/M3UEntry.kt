/*
 * Holds one playlist item: display name, stream URL, tvg attributes and duration.
 */
package com.norleren.app.data.m3u

data class M3UEntry(
    val name: String,
    val streamUrl: String,
    val tvgId: String?,
    val tvgName: String?,
    val tvgLogo: String?,
    val groupTitle: String?,
    val duration: Int,
)
