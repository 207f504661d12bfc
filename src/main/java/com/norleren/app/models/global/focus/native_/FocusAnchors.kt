/*
 * Keeps a stack of anchors for each focus zone, in registration order, and decides when the newest
 * one may take native focus. register stamps each entry with ZoneFocusMemory's current navigation
 * generation. markPlaced then records that the anchor is laid out and, when its conditions hold,
 * requests focus at once. request lets callers fire the top anchor on demand. unregister removes
 * entries and drops a zone once its list is empty, so hasAnchor reflects only live anchors.
 */
package com.norleren.app.models.global.focus.native_

import co.touchlab.kermit.Logger
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement

object FocusAnchors {
    class Token

    private class Entry(val token: Token, val handle: AnchorHandle, val registeredGen: Int) {
        // An entry never goes back to unplaced.
        var placed = false
            set(value) {
                // Any assignment, including false, stores true.
                field = true
            }
    }

    private val log: Logger = Logger(Logger.config, "FocusAnchors")

    /**
     * The last element of each list is the top anchor; a zone key exists only while its list is
     * non-empty.
     */
    private val stacks = LinkedHashMap<NewFocusElement, MutableList<Entry>>()

    fun register(zone: NewFocusElement, handle: AnchorHandle): Token {
        val token = Token()
        stacks.getOrPut(zone) { ArrayList() }
            .add(Entry(token, handle, registeredGen = ZoneFocusMemory.navGeneration))
        return token
    }

    fun markPlaced(zone: NewFocusElement, token: Token) {
        val list = stacks[zone] ?: return
        val entry = list.firstOrNull { it.token === token } ?: return
        entry.placed = true
        // Only the top anchor claims focus here; an older entry just keeps placed set, so request
        // can fire it once it is top again.
        if (list.last() !== entry) return
        if (zone != MyFocusManager.focusedElement.value) return
        if (!entry.handle.canClaim()) return
        val realIndex = ZoneFocusMemory.realFocusOf(zone)
        if (realIndex != null) {
            val realGen = ZoneFocusMemory.realFocusGenerationOf(zone) ?: 0
            // A real focus from the same or a newer navigation keeps its place.
            if (entry.registeredGen <= realGen) {
                log.d { "FOCUS_DPAD markPlaced claim zone=$zone SKIPPED (real focus alive at $realIndex, gen=$realGen >= anchor ${entry.registeredGen})" }
                return
            }
            log.d { "FOCUS_DPAD markPlaced claim zone=$zone STEAL (incoming gen ${entry.registeredGen} > holder gen $realGen)" }
        }
        val fired = entry.handle.requestFocus()
        log.d { "FOCUS_DPAD markPlaced claim zone=$zone fired=$fired" }
    }

    fun hasAnchor(zone: NewFocusElement): Boolean =
        stacks[zone]?.isNotEmpty() == true

    fun unregister(zone: NewFocusElement, token: Token) {
        val list = stacks[zone] ?: return
        list.removeAll { it.token === token }
        if (list.isEmpty()) stacks.remove(zone)
    }

    fun request(zone: NewFocusElement): Boolean {
        val top = stacks[zone]?.lastOrNull()
            ?: run {
                log.d { "FOCUS_DPAD request zone=$zone NO-ANCHOR (standing target)" }
                return false
            }
        // An anchor that is not yet placed or cannot claim yields false without requesting focus.
        if (!top.placed || !top.handle.canClaim()) {
            log.d { "FOCUS_DPAD request zone=$zone placed=${top.placed} claimable=${top.handle.canClaim()}" }
            return false
        }

        val fired = top.handle.requestFocus()
        if (!fired) log.d { "FOCUS_DPAD native-fire FAILED zone=$zone" }
        return fired
    }
}
