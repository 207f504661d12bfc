/*
 * Draws a horizontal row of top-bar end icons and connects it to a zone-based focus system.
 * BuildEndIcons creates one FocusInterfaceImpl, seeds its focused index from ZoneFocusMemory, and
 * collects its UI state so each icon recomposes when focus moves. When hasFocusNeed is true, the
 * row gets a zone anchor that decides which moves leave the zone and which move between icons.
 * Each icon also gets a native focus host that reports focus back to the same interface. Clicks
 * from either path run the item's onClick, and in player style they reset the player overlay timer
 * first.
 */
package com.norleren.app.ui.composable.start

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp

import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.commonClass.myCombinedClickableTvAndMobile
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.global.focus.native_.ZoneFocusMemory
import com.norleren.app.models.global.focus.native_.ZoneItemRequesters
import com.norleren.app.models.global.focus.native_.asNativeEdges
import com.norleren.app.ui.composable.global.CreateIconTopBarWithoutFocus
import com.norleren.app.ui.composable.global.generic.modifier.focusZoneAnchor
import com.norleren.app.ui.composable.global.generic.modifier.nativeFocusItem
import com.norleren.app.ui.composable.global.generic.modifier.NativeZoneIndexRepair
import com.norleren.app.ui.composable.global.topBarIconFocus
import com.norleren.app.ui.composable.player.common.topbar.TopBarItem
import com.norleren.app.ui.composable.player.common.various.IconAudioTracks
import com.norleren.app.ui.composable.player.common.various.IconSubtitles
import com.norleren.app.ui.composable.player.common.various.VolumeIcon
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@Composable
fun BuildEndIcons(
    coroutineScope: CoroutineScope,
    focusElementDown: NewFocusElement?,
    focusElementLeft: NewFocusElement?,
    onBack: (() -> Unit)?,
    isPlayerStyle: Boolean,
    endItems: List<TopBarItem>?,
    focusElementRight: NewFocusElement? = null
) {
    val listItems = endItems ?: emptyList<TopBarItem>()
    // A null or empty list draws nothing. This return must come before the restore step, which
    // uses size - 1 as an upper bound and reads listItems[restored].
    if (listItems.isEmpty()) return

    // The player and non-player bars use different zones, so each keeps its own remembered index.
    val zoneElement =
        if (isPlayerStyle) NewFocusElement.EndIconsForPlayer else NewFocusElement.EndIcons

    // Restore the last focused index of this zone, clamped to the current items.
    val focusInterface = remember {
        // remember has no keys, so this runs only on first composition and later changes to
        // endItems do not reseed it. For example, a remembered index of 5 with 3 items becomes 2,
        // and a zone with no memory entry starts at 0.
        val restored = ZoneFocusMemory.entryOf(zoneElement)?.index?.coerceIn(0, listItems.size - 1) ?: 0
        // The alternateFocus lambda names the neighbouring zones for Down, Left and Right. No Up
        // target is given.
        FocusInterfaceImpl<TopBarItem>(
            focusedItemOnGrid = MutableStateFlow(listItems[restored]),
            focusedIndex = MutableStateFlow(restored),
            focusElement = zoneElement,
            alternateFocus = {
                AlternateFocus(
                    down = focusElementDown,
                    left = focusElementLeft,
                    right = focusElementRight
                )
            }
        )
    }

    // Collect the focus state to enable automatic recomposition
    val state = focusInterface.collectFocusUiState()
    val isFocusedElement = state.isFocusedElement
    val focusedIndex = state.focusedIndex

    // The effect restarts whenever the focused flag or the index changes. In player style, while
    // this zone is focused, it asks MyFocusManager again to focus EndIconsForPlayer.
    LaunchedEffect(isFocusedElement, focusedIndex) {
        if (isPlayerStyle && state.isFocusedElement) {
            MyFocusManager.requestFocus(NewFocusElement.EndIconsForPlayer, "BuildEndIcons Column")
        }
    }

    val endZone = focusInterface.focusElement
    val endNative = hasFocusNeed
    // The native focus wiring applies only when hasFocusNeed is true. Otherwise the row and its
    // items get a plain Modifier.
    val endZoneModifier = if (endNative) {
        Modifier.focusZoneAnchor(
            zone = endZone,
            edges = { focusInterface.alternateFocus.asNativeEdges() },
            atEdge = { direction ->
                when (direction) {
                    // Up and Down always count as edges, so they leave the zone. Left counts as an
                    // edge only at index 0, and Right only at the last index. With 3 items at
                    // index 2, Right leaves the zone, while at index 1 it stays inside.
                    FocusDirection.Up, FocusDirection.Down -> true
                    FocusDirection.Left -> focusInterface.focusedIndex.value <= 0
                    FocusDirection.Right -> focusInterface.focusedIndex.value >= listItems.size - 1
                    else -> false
                }
            },
            onBack = onBack,
            restoreFallback = {
                ZoneItemRequesters.get(endZone, focusInterface.focusedIndex.value) ?: FocusRequester.Default
            },
            moveIntraZone = { entry ->
                // A Left/Right entry moves the focused index one step in that
                // direction and focuses the matching item, if it exists.
                val target = when (entry) {
                    // This lambda returns true even when the target is outside the list, such as
                    // index 0 moving Left. In that case the move is still reported as handled, but
                    // focus does not change.
                    FocusDirection.Left -> focusInterface.focusedIndex.value - 1
                    FocusDirection.Right -> focusInterface.focusedIndex.value + 1
                    else -> null
                }
                if (target != null && target in listItems.indices) {
                    // The interface is updated before focus is requested. This way, when onFocused
                    // fires for the target, it matches the intended index and takes the sync
                    // branch instead of the re-request branch.
                    focusInterface.updateFocusStateMinimal(target, listItems[target])
                    // runCatching absorbs any exception from requestFocus. A missing requester is
                    // skipped by the safe call.
                    ZoneItemRequesters.get(endZone, target)
                        ?.runCatching { requestFocus() }
                }
                true
            }
        )
    } else Modifier
    if (endNative) NativeZoneIndexRepair(endZone, focusInterface)

    Row(
        modifier = endZoneModifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        listItems.forEachIndexed { index, item ->
            val interactionSource = remember { MutableInteractionSource() }
            // Use collected state for reactive updates
            val isFocused = FocusInterfaceImpl.isItemFocused(state, index) && hasFocusNeed

            // Native seeding only; isFocused above stays the single focused writer.
            // When the reported index differs from the interface's focused index,
            // the intended item's requester is asked for focus again after a short delay.
            val itemFocusHost = if (endNative) {
                // Each icon registers under its own index in endZone. The zone anchor's requester
                // lookups and moves depend on this registration.
                Modifier.nativeFocusItem<TopBarItem>(
                    zone = endZone,
                    index = index,
                    item = item,
                    interactionSource = interactionSource,
                    onClick = { _, current, _ ->
                        if (isPlayerStyle) MyFocusManager.resetPlayerOverlayTimer()
                        current?.onClick?.invoke()
                    },
                    onFocused = { i, focusedItem ->
                        val intended = focusInterface.focusedIndex.value
                        if (i != intended) {
                            // Native focus landed on an index other than the interface's. After 16
                            // ms, if this zone is still the focused element, the current interface
                            // index is read again and its requester asked for focus.
                            coroutineScope.launch {
                                delay(16L)
                                if (MyFocusManager.focusedElement.value == endZone) {
                                    ZoneItemRequesters.get(endZone, focusInterface.focusedIndex.value)
                                        ?.runCatching { requestFocus() }
                                }
                            }
                        } else if (focusedItem != null) {
                            // The index matches the intended one, so the interface records the
                            // focused item without restoring it.
                            focusInterface.updateFocusStateMinimal(i, focusedItem)
                        }
                    }
                )
            } else Modifier
            // modifierIcon shares the item's interactionSource with its focus host, so focus and
            // press styling follow the same interactions. Its click path mirrors the native
            // onClick above.
            val modifierIcon = Modifier.topBarIconFocus(
                isFocused,
                interactionSource,
                isPlayerStyle = isPlayerStyle
            ).myCombinedClickableTvAndMobile(
                onClick = { _ ->
                    if (isPlayerStyle) MyFocusManager.resetPlayerOverlayTimer()
                    item.onClick?.invoke()
                },
                interactionSource = interactionSource,
            )
            // The Box is the native focus host. Every item, including one that draws nothing,
            // keeps a focusable slot at its index.
            Box(modifier = itemFocusHost, contentAlignment = Alignment.TopStart) {
                when (item) {
                    is TopBarItem.IconItem -> {
                        CreateIconTopBarWithoutFocus(
                            modifier = modifierIcon,
                            navigationIcon = item.drawableResource,
                            isPlayerStyle = isPlayerStyle,
                            stringResource = item.stringResource,
                            isFocused = isFocused
                        )
                    }

                    is TopBarItem.IconItemNoStringResource -> {
                        // Not supported for this item type, so the icon is not drawn, but its
                        // slot and index remain.
                        Unit
                    }

                    is TopBarItem.SubtitleItem -> {
                        // The subtitle, audio track and mute icons are drawn only when onClick is
                        // non-null. If it is null, the slot stays empty but still holds its index.
                        item.onClick?.let {
                            IconSubtitles(
                                modifier = modifierIcon,
                                subtitleState = item.subtitleState,
                                toDialogSubtitle = it,
                                isFocused = isFocused
                            )
                        }
                    }

                    is TopBarItem.AudioTrackItem -> {
                        item.onClick?.let {
                            IconAudioTracks(
                                modifier = modifierIcon,
                                audioTrackState = item.audioTrackState,
                                toDialogAudioTrack = it,
                                isFocused = isFocused
                            )
                        }
                    }

                    is TopBarItem.MuteItem -> {
                        // VolumeIcon is not given the click lambda. Its clicks arrive only through
                        // modifierIcon and the native host.
                        item.onClick?.let {
                            VolumeIcon(
                                modifier = modifierIcon,
                                volumeState = item.volumeState,
                                isFocused = isFocused
                            )
                        }
                    }
                }

            }
        }
    }
}
