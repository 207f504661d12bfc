/*
 * Draws a channel's archive slots as a horizontally scrolling row of fixed-size bubbles over the
 * video, and marks the slot that contains the current broadcast second. ArchiveTimelineRail finds
 * the playing index and builds a FocusInterfaceImpl that holds the focused slot and index and
 * centres a given index in the LazyRow. When hasFocusNeed is set, it also attaches a zone anchor
 * that handles Left and Right inside the rail and reports edges where focus may leave. A debounced
 * snapshot flow then moves real focus onto the intended bubble once that bubble is laid out.
 * ArchiveTimelineRailItem builds each row item, while ArchiveBubble and NowPlayingBadge draw one
 * slot's colours, title, badge and time range.
 */
package com.norleren.app.ui.composable.player.archive

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter

import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.appLevel.staticComposition.LocalScreenSizeInfo
import com.norleren.app.commonClass.myCombinedClickableTvAndMobile
import com.norleren.app.data.programme.formatToHourMinute
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.global.focus.ScrollToIndexInterfaceImpl
import com.norleren.app.models.global.focus.native_.asNativeEdges
import com.norleren.app.models.global.focus.native_.ZoneFocusMemory
import com.norleren.app.models.global.focus.native_.ZoneItemRequesters
import com.norleren.app.models.player.UiOverlayController
import com.norleren.app.models.programme.ProgrammeSlot
import com.norleren.app.ui.composable.global.generic.cards.maxScaleWithMargin
import com.norleren.app.ui.composable.global.generic.lazylist.columnAndRow.scrollCenterManualAndAuto
import com.norleren.app.ui.composable.global.generic.modifier.focusZoneAnchor
import com.norleren.app.ui.composable.global.generic.modifier.ShapeType
import com.norleren.app.ui.composable.player.common.KeepOverlayAliveOnScroll
import com.norleren.app.ui.composable.player.common.playerControlFocus
import com.norleren.app.ui.composable.utils.myIcon
import com.norleren.app.ui.composable.utils.myIconPainter
import com.norleren.app.ui.theme.OverVideoColors
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.catchup_archive_slot
import ixlatia.composeapp.generated.resources.catchup_now_playing
import ixlatia.composeapp.generated.resources.ic_play

import org.jetbrains.compose.resources.stringResource

/**
 * Archive slots of a channel, shown as a horizontal rail of bubbles.
 *
 * Horizontal focus zone [NewFocusElement.ArchiveRail]:
 * - Left / Right move the focused bubble; at either end focus may leave the rail.
 * - Up / Down leave the rail.
 * - The focused bubble is scrolled into the centre via [ScrollToIndexInterfaceImpl].
 *
 * @param slots The channel's archive slots; nothing is shown when empty.
 * @param currentStartSec Broadcast second of the current position; picks the playing slot.
 * @param onSelect Called with the clicked slot.
 * @param onBack Back handler of the rail's focus zone.
 * @param uiOverlayController Kept alive while the rail is scrolled, see [KeepOverlayAliveOnScroll].
 * @param onLongPress Optional long-press handler.
 */
@Composable
fun ArchiveTimelineRail(
    slots: List<ProgrammeSlot>,
    currentStartSec: Long,
    onSelect: (ProgrammeSlot) -> Unit,
    onBack: () -> Unit,
    uiOverlayController: UiOverlayController,
    modifier: Modifier = Modifier,
    onLongPress: ((ProgrammeSlot) -> Unit)? = null,
) {

    // Returning before any remember call means slots[playingIndex] and slots.lastIndex are never
    // evaluated on an empty list, where lastIndex would be -1.
    if (slots.isEmpty()) return

    // Supplies wPX, the screen width in pixels, which the centring lambda uses.
    val screenInfo = LocalScreenSizeInfo.current
    // The LazyRow, the centring lambda, the overlay keep-alive and the refocus flow all share this
    // one list state, so they see the same scroll position and visible items.
    val state = rememberLazyListState()
    // Latest callbacks, without restarting what uses them.
    val currentOnSelect = rememberUpdatedState(onSelect)
    val currentOnLongPress = rememberUpdatedState(onLongPress)

    // The anchor, the requester lookups, the focus memory check and FocusInterfaceImpl all use
    // this same zone value.
    val railZone = NewFocusElement.ArchiveRail

    // Slot containing the cursor, else the last slot.
    val playingIndex = remember(slots, currentStartSec) {
        (slots.indexOfFirst { slot ->
            slot.start <= currentStartSec && currentStartSec < slot.stop
        }.takeIf { it >= 0 } ?: slots.lastIndex).coerceIn(0, slots.lastIndex)
    }

    // Equals the 210 used for the bubble width and scale margin in ArchiveBubble, and is passed to
    // the centring math.
    val railBubbleWidth = 210
    // Equals the LazyRow's 8.dp spacing and the margin given to maxScaleWithMargin.
    val itemMargin = 8
    // Keyed on slots only: a new list rebuilds it with the playing slot and index as the starting
    // focus, but a cursor change with the same list keeps the existing instance.
    val focusInterfaceImpl =
        remember(slots) {
            FocusInterfaceImpl(
                MutableStateFlow(slots[playingIndex]),
                MutableStateFlow(playingIndex),
                railZone,
                ScrollToIndexInterfaceImpl { index ->
                    state.scrollCenterManualAndAuto(
                        index,
                        railBubbleWidth,
                        itemMargin,
                        screenInfo.wPX,
                    )
                },
            ) {
                // Supplies the AlternateFocus pair, built from the player's back button and play
                // button elements, which the anchor's edges lambda converts with asNativeEdges.
                AlternateFocus(NewFocusElement.BackButtonPlayer, NewFocusElement.PlayButtonForPlayer)
            }
        }
    // A composition-bound scope, passed to moveWithinList from the effect below and from
    // intra-zone moves.
    val coroutineScope = rememberCoroutineScope()
    // Collected once here and handed to every item as its focus UI state.
    val uiState = focusInterfaceImpl.collectFocusUiState()
    // One requester that survives recomposition, shared with the items and returned as the zone's
    // restoreFallback.
    val railFollowerRequester =
        remember {
            FocusRequester()
        }

    // Re-anchor focus on the playing slot when the slots change.
    LaunchedEffect(slots) {
        // Example: for slots 100–200 and 200–300, a currentStartSec of 250 gives index 1, and 350
        // matches no slot, so it falls back to lastIndex, also 1.
        focusInterfaceImpl.moveWithinList(
            playingIndex,
            slots[playingIndex],
            coroutineScope,
            true,
        )
    }
    // Gets the list state, the controller and a tag string, so scrolling the rail keeps the
    // overlay shown.
    KeepOverlayAliveOnScroll(
        state,
        uiOverlayController,
        "ArchiveTimelineRail",
    )

    // The rail joins zone navigation only when hasFocusNeed is set; otherwise the empty Modifier
    // adds nothing to the row.
    val railModifier = if (hasFocusNeed) {
        Modifier.focusZoneAnchor(
            zone = railZone,
            edges = { focusInterfaceImpl.alternateFocus.asNativeEdges() },
            atEdge = { direction ->
                val at = focusInterfaceImpl.focusedIndex.value
                when (direction) {
                    // Left counts as an edge only at index 0 or below.
                    FocusDirection.Left -> at <= 0
                    // Right counts as an edge at or past lastIndex; with five slots, that is index
                    // 4.
                    FocusDirection.Right -> at >= slots.lastIndex
                    // Up and Down are always reported as edges, and moveIntraZone finds no
                    // neighbour for them either.
                    FocusDirection.Up, FocusDirection.Down -> true
                    else -> false
                }
            },
            onBack = onBack,
            restoreFallback = { railFollowerRequester },
            moveIntraZone = { direction ->
                val at = focusInterfaceImpl.focusedIndex.value
                val neighbor = when (direction) {
                    // The neighbour is one step left or right. The takeIf drops -1 and slots.size,
                    // so at either end nothing moves, yet the lambda still returns true.
                    FocusDirection.Left -> at - 1
                    FocusDirection.Right -> at + 1
                    else -> null
                }?.takeIf { it >= 0 && it < slots.size && it != at }
                if (neighbor != null) {
                    // If the neighbouring bubble has registered a requester in the zone, focus is
                    // sent straight to it.
                    val neighborRequester = ZoneItemRequesters.get(railZone, neighbor)
                    if (neighborRequester != null) {
                        // Any exception from the focus request is caught and dropped.
                        runCatching { neighborRequester.requestFocus() }
                    } else {
                        // Without a registered requester, only the intended index moves, through
                        // the focus interface; the refocus flow below takes real focus once that
                        // bubble is laid out and registered.
                        focusInterfaceImpl.moveWithinList(
                            neighbor,
                            slots[neighbor],
                            coroutineScope,
                            true,
                        )
                    }
                }
                true
            },
        )
    } else {
        Modifier
    }
    if (hasFocusNeed) {
        // Read inside snapshotFlow below, so a change of the intended index re-runs the check.
        val intendedIndex by focusInterfaceImpl.focusedIndex.collectAsState()
        // Moves real focus to the intended bubble once it is laid out and focus is elsewhere.
        LaunchedEffect(state, railZone) {
            // Yields the intended index only when the rail zone owns focus, that index is among
            // the visible items, its requester is registered, and zone memory puts real focus on
            // some other index; in every other case it yields null.
            snapshotFlow {
                val index = intendedIndex
                val owns = MyFocusManager.focusedElement.value == railZone
                val attached =
                    owns && state.layoutInfo.visibleItemsInfo.any { it.index == index }
                // Example: intended index 3, items 1–4 visible, requester present and real focus
                // on 2 gives 3; if real focus is already on 3, it gives null and nothing happens.
                if (attached &&
                    ZoneItemRequesters.get(railZone, index) != null &&
                    ZoneFocusMemory.realFocusOf(railZone) != index
                ) index else null
            }
                .debounce(60)
                .filter { it != null }
                .collect { index ->
                    val target = index ?: return@collect
                    // The 60 ms debounce means focus is requested only after the condition has
                    // held steady, and the filter removes nulls first.
                    ZoneItemRequesters.get(railZone, target)?.let { properFocus ->
                        // Ignore a failing focus request.
                        runCatching { properFocus.requestFocus() }
                    }
                }
        }
    }

    // Scrim behind the rail so the bubbles read over the video.
    val shelfBrush = remember {
        // Built once; it runs from transparent at the top to scrimLight at the bottom.
        Brush.verticalGradient(listOf(Color.Transparent, OverVideoColors.scrimLight))
    }
    // The 4.dp horizontal padding keeps the first and last bubbles off the row's ends.
    val railContentPadding = PaddingValues(horizontal = 4.dp, vertical = 12.dp)

    // The caller's modifier comes first, then the scrim, then the focus anchor, which is empty
    // when focus isn't needed.
    LazyRow(
        modifier = modifier.background(shelfBrush).then(railModifier),
        state = state,
        contentPadding = railContentPadding,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Each bubble registers in the rail's zone, so the focus code above can reach it by index.
        val railItem = ArchiveTimelineRailItem(
            items = slots,
            currentStartSec = currentStartSec,
            uiOverlayController = uiOverlayController,
            onSelectState = currentOnSelect,
            focusUiState = uiState,
            railFollowerRequester = railFollowerRequester,
            railZone = railZone,
            onLongPressState = currentOnLongPress,
            focusInterfaceImpl = focusInterfaceImpl,
            scope = coroutineScope,
        )
        // The item count is the slot count, so each index given to railItem matches both slots and
        // the zone's requester indices; the lookup built from slots is passed as contentType.
        items(count = slots.size, contentType = ArchiveTimelineRailItemLookup(slots)) { index ->
            railItem(this, index)
        }
    }
}

/**
 * Draws one slot as a 210 by 118 dp card whose colours depend on the playing and focus flags.
 */
@Composable
internal fun ArchiveBubble(
    slot: ProgrammeSlot,
    isFocused: Boolean,
    isPlaying: Boolean,
    interactionSource: MutableInteractionSource,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val shape = ShapeType.Large.shape
    val isPlayingHere = isPlaying // Playing slot gets a higher-contrast surface
    // Playing keeps a tertiary surface.
    val containerColor = when {
        isPlayingHere -> MaterialTheme.colorScheme.tertiary
        isFocused -> MaterialTheme.colorScheme.secondaryContainer
        else -> MaterialTheme.colorScheme.surfaceContainerHigh
    }
    // The content colour follows the same order as the container, so a focused playing bubble
    // still pairs onTertiary with tertiary.
    val contentColor = when {
        isPlayingHere -> MaterialTheme.colorScheme.onTertiary
        isFocused -> MaterialTheme.colorScheme.onSecondaryContainer
        else -> MaterialTheme.colorScheme.onSurface
    }
    // A Filled slot shows its programme title, or the archive label if that title is null; an
    // Empty slot shows no title, only its time range.
    val title = when (slot) {
        is ProgrammeSlot.Filled -> slot.programme.title ?: stringResource(Res.string.catchup_archive_slot)
        is ProgrammeSlot.ArchiveSlot -> stringResource(Res.string.catchup_archive_slot)
        is ProgrammeSlot.Empty -> ""
    }
    // The 210 and 8 match the bubble width and the row gap; both are constants, so the result is
    // remembered once.
    val bubbleFocusMaxScale =
        remember {
            maxScaleWithMargin(210, 8)
        }
    // A damping ratio of 1 gives no overshoot, and the very high stiffness makes the focus scale
    // change almost at once.
    val bubbleFocusSpring = remember { spring<Float>(dampingRatio = 1f, stiffness = 10000f) }
    // The shadow rises to 8.dp on focus on a softer spring than the scale does; the string is the
    // animation's label.
    val elevation by animateDpAsState(
        if (isFocused) 8.dp else 0.dp,
        spring(stiffness = 400f),
        "archiveBubbleElevation",
    )

    // Focus feedback comes from playerControlFocus; clicks from myCombinedClickableTvAndMobile.
    Surface(
        modifier =
            Modifier
                .width(210.dp)
                .height(118.dp)
                .shadow(elevation, shape, clip = false)
                .playerControlFocus(
                    isFocused = isFocused,
                    shape = shape,
                    borderWidth = 0.dp,
                    focusedScale = bubbleFocusMaxScale,
                    scaleAnimationSpec = bubbleFocusSpring,
                    interactionSource = interactionSource,
                )
                .then(modifier)
                .myCombinedClickableTvAndMobile(
                    onClick = { onClick() },
                    interactionSource = interactionSource,
                ),
        shape = shape,
        color = containerColor,
        contentColor = contentColor,
    ) {
        // Fills the fixed-size card inside fixed padding, with the badge, title and time range
        // stacked from the top.
        Column(
            modifier = Modifier.fillMaxSize().padding(horizontal = 14.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Now-playing flag above the title for the playing slot.
            if (isPlayingHere) {
                // Drawn in the same content colour as the rest of the bubble.
                NowPlayingBadge(contentColor = contentColor)
                Spacer(modifier = Modifier.height(8.dp))
            }
            // Capped at two lines with an ellipsis, so the badge, title and time range fit in the
            // fixed height.
            Text(
                text = title,
                style = MaterialTheme.typography.titleMediumEmphasized,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )

            // Takes all the leftover height, which pins the time range to the bottom whatever the
            // title's line count.
            Spacer(modifier = Modifier.weight(1f))

            // Programme time range pinned to the bottom edge.
            val timeText = "${slot.start.formatToHourMinute()} \u2013 ${slot.stop.formatToHourMinute()}"
            // The content colour at 0.8 alpha sets the time range below the title in contrast.
            Text(
                text = timeText,
                color = contentColor.copy(alpha = 0.8f),
                style = MaterialTheme.typography.labelMedium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}

/**
 * Now-playing flag: a small play icon and an upper-case caption, both in the bubble's content colour.
 */
@Composable
private fun NowPlayingBadge(contentColor: Color) {
    // Centres the icon and caption vertically, 4.dp apart.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // Decorative, with no content description, because the caption beside it carries the
        // meaning.
        Icon(
            painter = myIconPainter(Res.drawable.ic_play),
            contentDescription = null,
            modifier = Modifier.size(12.dp),
            tint = contentColor,
        )
        // The localised caption is upper-cased when drawn and kept to one line.
        Text(
            text = stringResource(Res.string.catchup_now_playing).uppercase(),
            color = contentColor,
            maxLines = 1,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}
