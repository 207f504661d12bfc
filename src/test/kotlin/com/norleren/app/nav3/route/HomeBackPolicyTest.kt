/*
 * Tests homeBackTarget, which gives the zone BACK moves focus to, and homeBackAction, which
 * decides what BACK does. homeBackAction works from the drawer type, focus need, drawer open state
 * and zone, plus the exit, overlay and pending flags. The action helper always passes
 * homeBackAction the target homeBackTarget gives for the same zone, so both are checked together.
 */
package com.norleren.app.nav3.route

import com.norleren.app.ui.composable.drawer.DrawerType
import com.norleren.app.utils.NewFocusElement
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

/** J7: what BACK does on Home, from each focus zone and drawer kind. */
class HomeBackPolicyTest {
    /**
     * The defaults describe a platform that can exit, with no overlay and no exit armed; each case
     * overrides only what it tests, and the fallback lambda gives Grid.
     */
    private fun action(
        type: DrawerType, focusNeed: Boolean, open: Boolean, zone: NewFocusElement,
        exitSupported: Boolean = true, overlay: Boolean = false, exitPending: Boolean = false,
    ) = homeBackAction(type, focusNeed, open, zone, homeBackTarget(zone) { NewFocusElement.Grid }, exitSupported, overlay, exitPending)

    @Test
    fun focusChainWalksOutwardThenArmsAndConfirmsExit() {
        assertEquals(NewFocusElement.Category, homeBackTarget(NewFocusElement.Grid) { NewFocusElement.Grid })
        assertEquals(NewFocusElement.NavRail, homeBackTarget(NewFocusElement.Category) { NewFocusElement.Grid })
        assertEquals(NewFocusElement.Grid, homeBackTarget(NewFocusElement.ContentSort) { NewFocusElement.Category })
        assertEquals(NewFocusElement.Category, homeBackTarget(NewFocusElement.PIP_DOCK) { NewFocusElement.Category })
        // NavRail has no outer zone; its null target is what lets BACK arm or confirm the exit
        // below.
        assertNull(homeBackTarget(NewFocusElement.NavRail) { NewFocusElement.Grid })

        assertEquals(HomeBackAction.FocusZone, action(DrawerType.DISMISSIBLE, true, true, NewFocusElement.Grid))
        // At the end of the chain, the first BACK only arms the exit; the next, with exitPending
        // set, leaves.
        assertEquals(HomeBackAction.ArmExit, action(DrawerType.DISMISSIBLE, true, true, NewFocusElement.NavRail))
        assertEquals(HomeBackAction.Exit, action(DrawerType.PermanentDeskTop, true, true, NewFocusElement.NavRail, exitPending = true))
        // A pending exit does not leave from inside the chain: BACK still climbs.
        assertEquals(HomeBackAction.FocusZone, action(DrawerType.PermanentDeskTop, true, true, NewFocusElement.Grid, exitPending = true))
        // Where exit is not supported, BACK at the end of the chain is ignored.
        assertEquals(HomeBackAction.Ignore, action(DrawerType.DISMISSIBLE, true, true, NewFocusElement.NavRail, exitSupported = false))
    }

    @Test
    fun withoutFocusChainBackClosesOverlaysAndDrawersFirst() {
        // An open overlay is closed before the open drawer.
        assertEquals(HomeBackAction.CloseOverlay, action(DrawerType.MODAL, false, true, NewFocusElement.Grid, overlay = true))
        // A pending exit still gives way to an open modal drawer.
        assertEquals(HomeBackAction.CloseDrawer, action(DrawerType.MODAL, false, true, NewFocusElement.Grid, exitPending = true))
        assertEquals(HomeBackAction.OpenDrawer, action(DrawerType.PermanentMobile, false, false, NewFocusElement.Grid))
        // With the drawer already open and nothing over it, BACK arms the exit.
        assertEquals(HomeBackAction.ArmExit, action(DrawerType.PermanentMobile, false, true, NewFocusElement.Grid))
        // A closed drawer is reopened whether or not exit is supported.
        assertEquals(HomeBackAction.OpenDrawer, action(DrawerType.MODAL, false, false, NewFocusElement.Grid, exitSupported = false))
        // A desktop drawer without a focus need is not a chain: BACK closes it.
        assertEquals(HomeBackAction.CloseDrawer, action(DrawerType.PermanentDeskTop, false, true, NewFocusElement.Category))
    }
}
