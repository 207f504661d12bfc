/*
 * Pushes focus back to the intended item of a focused zone when the zone's real item focus has
 * drifted, after a short settling delay. A snapshotFlow combines the collected index, the global
 * focused element, the zone's registered requesters and its remembered real focus. It emits the
 * target index only when all conditions hold. A debounce, a focus recheck and a fresh requester
 * lookup guard the actual request.
 */
package com.norleren.app.ui.composable.global.generic.modifier

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow

import co.touchlab.kermit.Logger

import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.global.focus.native_.ZoneFocusMemory
import com.norleren.app.models.global.focus.native_.ZoneItemRequesters
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement

import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter

private val repairLog = Logger(Logger.config, tag = "NativeZoneIndexRepair")

/**
 * While [zone] is focused, re-requests focus on the item at the intended index of
 * [focusInterfaceImpl] when that item has a requester and the real focus of the
 * zone is unknown or differs from the intended index. Changes are debounced.
 */
@Composable
fun <T> NativeZoneIndexRepair(
    zone: NewFocusElement,
    focusInterfaceImpl: FocusInterfaceImpl<T>
) {
    val index by focusInterfaceImpl.focusedIndex.collectAsState()

    LaunchedEffect(zone) {
        snapshotFlow {
            val target = index
            val zoneActive = MyFocusManager.focusedElement.value == zone
            val requesterReady = zoneActive && ZoneItemRequesters.get(zone, target) != null
            // Example: with intended index 3, a real focus of null or 2 counts as drift, while a
            // real focus of 3 does not.
            val realDriftedAway = requesterReady && ZoneFocusMemory.realFocusOf(zone).let {
                it == null || it != target
            }
            // Null means no repair is needed, but debounce still sees it, so a null arriving
            // within 60 ms drops a pending target before it fires.
            if (realDriftedAway) target else null
        }
            .debounce(60L)
            .filter { it != null }
            .collect { fireIndex ->
                if (MyFocusManager.focusedElement.value != zone) return@collect
                repairLog.d {
                    "FOCUS_DPAD index-repair fire zone=$zone intended=$fireIndex " +
                            "real=${ZoneFocusMemory.realFocusOf(zone)}"
                }
                // The requester is looked up again because registrations can change during the
                // wait; runCatching swallows a failing requestFocus so collection keeps running.
                ZoneItemRequesters.get(zone, fireIndex!!)?.let { requester ->
                    runCatching { requester.requestFocus() }
                }
            }
    }
}
