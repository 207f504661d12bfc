/*
 * Runs the bounded retry loop that the anchor's snapshotFlow feeds while its zone is focused
 * logically but not for real.
 */
package com.norleren.app.ui.composable.global.generic.modifier

import androidx.compose.runtime.withFrameNanos
import com.norleren.app.models.global.focus.native_.FocusAnchors
import com.norleren.app.models.global.focus.native_.ZoneFocusMemory
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.flow.FlowCollector

/**
 * Tant que la zone manque de vrai focus, redemande le focus à son ancre une frame sur deux,
 * pendant 90 frames au plus.
 */
internal class FocusZoneRepairCollector(
    private val zone: NewFocusElement,
    private val myGen: Int,
) : FlowCollector<Boolean> {
    /**
     * A false value does nothing. On true, the first pass only checks. Each later frame adds an
     * attempt, and each even attempt re-checks and calls FocusAnchors.request, so at most 45
     * requests go out before the loop stops at 90 attempts or at real focus.
     */
    override suspend fun emit(needs: Boolean) {
        if (needs) {
            log.d { "FOCUS_DPAD repair burst START zone=$zone gen=$myGen" }
            var attempts = 0
            var first = true
            while (true) {
                if (!first) {
                    attempts++
                    if (attempts % 2 == 0 && zone.zoneNeedsRealFocus(myGen)) FocusAnchors.request(zone)
                }
                first = false
                if (attempts >= 90 || !zone.zoneNeedsRealFocus(myGen)) break
                // Waiting one frame lets focus settle before the next check.
                withFrameNanos { }
            }
            log.d { "FOCUS_DPAD repair burst END zone=$zone attempts=$attempts real=${ZoneFocusMemory.realFocusOf(zone)}" }
        }
    }
}
