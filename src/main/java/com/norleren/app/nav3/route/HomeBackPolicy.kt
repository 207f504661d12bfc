package com.norleren.app.nav3.route

import com.norleren.app.ui.composable.drawer.DrawerType
import com.norleren.app.utils.NewFocusElement

/**
 * BACK as a per-zone FOCUS chain that walks inward -> outward.
 *
 * From any inner zone BACK returns focus to the outer wrapper:
 *   Grid                          -> Category
 *   ContentLayout / ContentSort /
 *   SearchBarIconGridItems /
 *   BackButton / EndIcons         -> Grid
 *   Credential /
 *   SearchBarIconCategory /
 *   SortCategory                  -> Category
 *   Category                      -> NavRail
 *   NavRail (top)                 -> no target (see [HOME_BACK_EXIT_ZONES])
 *
 * Zones missing from this map fall back to Grid in [homeBackTarget].
 */
private val HOME_BACK_CHAIN: Map<NewFocusElement, NewFocusElement> = mapOf(
    NewFocusElement.Grid to NewFocusElement.Category,
    NewFocusElement.Category to NewFocusElement.NavRail,
    NewFocusElement.ContentLayout to NewFocusElement.Grid,
    NewFocusElement.ContentSort to NewFocusElement.Grid,
    NewFocusElement.SearchBarIconGridItems to NewFocusElement.Grid,
    NewFocusElement.BackButton to NewFocusElement.Grid,
    NewFocusElement.EndIcons to NewFocusElement.Grid,
    NewFocusElement.Credential to NewFocusElement.Category,
    NewFocusElement.SearchBarIconCategory to NewFocusElement.Category,
    NewFocusElement.SortCategory to NewFocusElement.Category,
)

/**
 * Zones where BACK does NOT return focus: the nav rail, the top of the chain.
 */
private val HOME_BACK_EXIT_ZONES: Set<NewFocusElement> = setOf(
    NewFocusElement.NavRail,
)

/**
 * Target zone BACK moves focus to from [zone], or null when [zone] is an exit zone.
 *
 * [NewFocusElement.PIP_DOCK] hands focus to [pipReturnTarget] instead of a chain entry.
 */
fun homeBackTarget(
    zone: NewFocusElement,
    pipReturnTarget: () -> NewFocusElement,
): NewFocusElement? = when {
    // This check runs before the exit-zone test, so the dock always defers to the caller-supplied
    // zone rather than the chain map.
    zone == NewFocusElement.PIP_DOCK -> pipReturnTarget()
    // This must come before the map lookup. NavRail has no chain entry, so the Grid fallback would
    // otherwise send BACK from the top down to Grid.
    zone in HOME_BACK_EXIT_ZONES -> null
    else -> HOME_BACK_CHAIN[zone] ?: NewFocusElement.Grid
}

/**
 * Pure BACK-policy resolver.
 *
 * The focus chain is active for DISMISSIBLE / desktop drawers when [hasFocusNeed] is set.
 *
 * Precedence:
 * 1. an open overlay closes first
 * 2. non-chain: an open non-PermanentMobile drawer closes; a closed PermanentMobile
 *    drawer opens
 * 3. a pending exit exits when outside the chain or at the chain top
 * 4. chain with a back target → focus that zone
 * 5. chain at the top → arm the exit when supported, otherwise ignore
 * 6. chain otherwise → open a closed drawer, else ignore
 * 7. non-chain → arm the exit when supported, else open a closed drawer, else ignore
 */
fun homeBackAction(
    drawerType: DrawerType,
    hasFocusNeed: Boolean,
    drawerOpen: Boolean,
    zone: NewFocusElement,
    backTarget: NewFocusElement?,
    exitSupported: Boolean,
    overlayOpen: Boolean,
    exitPending: Boolean,
): HomeBackAction {
    // PermanentMobile never enters chain mode. DISMISSIBLE and PermanentDeskTop enter it only when
    // hasFocusNeed is true.
    val chain = (drawerType == DrawerType.DISMISSIBLE ||
        drawerType == DrawerType.PermanentDeskTop) && hasFocusNeed
    // This is derived from zone alone, not backTarget. A non-null backTarget still yields
    // FocusZone because that branch is checked first.
    val atChainTop = zone in HOME_BACK_EXIT_ZONES
    // The first match wins. The drawer close and open branches come before the pending exit, so
    // BACK outside the chain closes an open drawer instead of exiting. In chain mode a pending
    // exit is honoured only at NavRail.
    return when {
        // An open overlay closes on BACK before anything else runs
        overlayOpen -> HomeBackAction.CloseOverlay

        // Non-chain: BACK collapses an open drawer that is not PermanentMobile
        !chain && drawerOpen && drawerType != DrawerType.PermanentMobile -> HomeBackAction.CloseDrawer

        // Non-chain: BACK opens a closed PermanentMobile drawer
        !chain && !drawerOpen && drawerType == DrawerType.PermanentMobile -> HomeBackAction.OpenDrawer

        // A confirmed exit wins outside the chain or at the chain top
        exitPending && (!chain || atChainTop) -> HomeBackAction.Exit

        // Chain mode: climb to the back target zone
        chain && backTarget != null -> HomeBackAction.FocusZone

        // Chain top: arm the double-back exit when supported
        chain && atChainTop && exitSupported -> HomeBackAction.ArmExit
        // Without exit support, the top of the chain swallows BACK rather than opening the drawer.
        chain && atChainTop -> HomeBackAction.Ignore

        // Chain, no target and not at the top: open a closed drawer
        chain -> if (!drawerOpen){
            HomeBackAction.OpenDrawer
        }
        else
        {
            HomeBackAction.Ignore
        }
        // Non-chain: arm the double-back exit when supported
        exitSupported -> HomeBackAction.ArmExit
        // Non-chain, drawer closed: BACK opens the drawer
        !drawerOpen -> HomeBackAction.OpenDrawer
        // Non-chain, drawer already open: nothing further to dispatch
        else -> HomeBackAction.Ignore
    }
}
