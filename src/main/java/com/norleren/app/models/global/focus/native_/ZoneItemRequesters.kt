/*
 * Tracks focus requesters per zone and item index in snapshot state maps, so lookups recompose on
 * change; items register, are found by zone and position, and unregister.
 */
package com.norleren.app.models.global.focus.native_

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.norleren.app.utils.NewFocusElement

object ZoneItemRequesters {
    private val zones = mutableStateMapOf<NewFocusElement, SnapshotStateMap<Int, FocusRequester>>()

    @JvmStatic
    fun register(zone: NewFocusElement, index: Int, requester: FocusRequester) {
        zones.getOrPut(zone) { mutableStateMapOf() }[index] = requester
    }

    @JvmStatic
    fun unregister(zone: NewFocusElement, index: Int, requester: FocusRequester) {
        val map = zones[zone] ?: return
        // Removes only the caller's own requester, so a late unregister cannot drop a newer item
        // registered at the same index.
        if (map[index] == requester) {
            map.remove(index)
            if (map.isEmpty()) zones.remove(zone)
        }
    }

    @JvmStatic
    operator fun get(zone: NewFocusElement, index: Int): FocusRequester? = zones[zone]?.get(index)
}
