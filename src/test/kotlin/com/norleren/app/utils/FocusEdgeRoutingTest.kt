package com.norleren.app.utils

import androidx.compose.ui.focus.FocusDirection
import com.norleren.app.models.global.focus.native_.EdgeSpec
import com.norleren.app.models.global.focus.native_.ExitDecision
import com.norleren.app.models.global.focus.native_.NativeZoneEdges
import com.norleren.app.models.global.focus.native_.resolveEdgeExit
import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

/** Leaving a focus zone by its edges, as the native focus zones ask it on each D-pad move. */
class FocusEdgeRoutingTest {

    private fun exit(direction: FocusDirection, edges: NativeZoneEdges, zone: NewFocusElement = NewFocusElement.Grid, pip: Boolean = false) =
        runBlocking { resolveEdgeExit(direction, edges, zone, pip, this) }

    @Test
    fun edgesRouteBlockOrFallBackToTheDock() {
        val edges = NativeZoneEdges(
            up = EdgeSpec.To { NewFocusElement.BackButton },
            down = EdgeSpec.To { null },
            left = EdgeSpec.Guarded(before = { false }, target = { NewFocusElement.NavRail }),
        )
        assertEquals(ExitDecision.Route(NewFocusElement.BackButton), exit(FocusDirection.Up, edges))
        // A To edge without a target and a refused guard both keep focus in the zone.
        assertEquals(ExitDecision.Blocked, exit(FocusDirection.Down, edges))
        assertEquals(ExitDecision.Blocked, exit(FocusDirection.Left, edges))
        // No right edge: the PiP dock takes focus when its panel shows, never from the dock itself.
        assertEquals(ExitDecision.Blocked, exit(FocusDirection.Right, edges))
        assertEquals(ExitDecision.Route(NewFocusElement.PIP_DOCK), exit(FocusDirection.Right, edges, pip = true))
        assertEquals(ExitDecision.Blocked, exit(FocusDirection.Right, edges, zone = NewFocusElement.PIP_DOCK, pip = true))
        assertEquals(ExitDecision.PassThrough, exit(FocusDirection.Next, edges))
    }

    @Test
    fun onlyPlayerControlsArePlayerZones() {
        assertTrue(NewFocusElement.PlayButtonForPlayer.isPlayer())
        assertTrue(NewFocusElement.BackButtonPlayer.isPlayer())
        assertFalse(NewFocusElement.PlayButton.isPlayer())
        assertFalse(NewFocusElement.BackButton.isPlayer())
        // The surface is checked apart by MyFocusManager, so it is no player control.
        assertFalse(NewFocusElement.PlayerSurface.isPlayer())
    }
}
