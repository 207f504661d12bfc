/*
 * Renders a horizontally scrolling row of license device cards and, when hasFocusNeed is set,
 * joins that row to the app's zone-based focus navigation. DeviceCardRow builds a
 * FocusInterfaceImpl that holds the intended card index. It attaches a zone anchor that decides
 * whether a key press leaves the zone or moves between cards, and it runs a debounced effect that
 * re-requests focus on the intended card once that card is visible. A click stores the card's
 * index so a rebuilt focus state starts from it. DeviceCard draws one fixed-size card with a
 * platform badge, an optional "this device" badge and a footer.
 */
package com.norleren.app.ui.composable.license.v2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.commonClass.plateform.Platform
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.global.focus.ScrollToIndexInterfaceImpl
import com.norleren.app.models.global.focus.native_.ZoneFocusMemory
import com.norleren.app.models.global.focus.native_.ZoneItemRequesters
import com.norleren.app.models.global.focus.native_.asNativeEdges
import com.norleren.app.models.license.v2.LicenseDeviceDto
import com.norleren.app.ui.composable.global.generic.lazylist.bringIntoView.ProvideCenterBringIntoView
import com.norleren.app.ui.composable.global.generic.lazylist.columnAndRow.scrollCenterAuto
import com.norleren.app.ui.composable.global.generic.modifier.FocusVisualStyle
import com.norleren.app.ui.composable.global.generic.modifier.focusVisual
import com.norleren.app.ui.composable.global.generic.modifier.focusZoneAnchor
import com.norleren.app.ui.composable.global.generic.modifier.focusedContainerColor
import com.norleren.app.ui.composable.global.generic.modifier.focusedContentColor
import com.norleren.app.ui.composable.license.asDateTimeString
import com.norleren.app.ui.composable.utils.myIcon
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.license_device_added_on
import ixlatia.composeapp.generated.resources.license_this_device
import org.jetbrains.compose.resources.stringResource

/**
 * Asymmetric device card shape: slant corners (top-start 28 / top-end 14 / bottom-end 28 /
 * bottom-start 14).
 */
internal val DeviceCardShape = RoundedCornerShape(topStart = 28.dp, topEnd = 14.dp, bottomEnd = 28.dp, bottomStart = 14.dp)

/**
 * Same slant pattern as the card, at smaller radii, so the badge echoes the card outline.
 */
private val PlatformBadgeShape = RoundedCornerShape(topStart = 22.dp, topEnd = 10.dp, bottomEnd = 22.dp, bottomStart = 10.dp)
private val ThisDeviceBadgeShape = RoundedCornerShape(6.dp)

/** Fixed card width. */
internal val DEVICE_CARD_WIDTH = 260.dp

/** Fixed card height, so the footer sits at the same place on every card. */
private val DEVICE_CARD_HEIGHT = 164.dp

/** Platform badge (44 dp square, 24 dp glyph, slant corners). */
private val PLATFORM_BADGE_SIZE = 44.dp

/**
 * Inside the centred 44 dp badge this leaves a 10 dp margin on each side: (44 - 24) / 2.
 */
private val PLATFORM_ICON_SIZE = 24.dp

/** Side-by-side card spacing. */
private val CARD_SPACING = 12.dp

/**
 * Horizontal row of device cards.
 *
 * In focus-need mode the row is the [NewFocusElement.DeviceList] focus zone: left/right move
 * card-to-card, UP goes to [focusUp] and DOWN to [focusDown].
 */
@Composable
fun DeviceCardRow(
    devices: List<LicenseDeviceDto>,
    thisDeviceId: String?,
    focusUp: NewFocusElement,
    actionLabelFor: (isCurrent: Boolean) -> String,
    onActivate: (LicenseDeviceDto) -> Unit,
    modifier: Modifier = Modifier,
    focusDown: NewFocusElement? = null,
) {
    // Required before the clamps below, because on an empty list lastIndex is -1 and coerceIn(0,
    // -1) throws.
    if (devices.isEmpty()) return
    val lazyListState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    val zone = NewFocusElement.DeviceList
    // Remembered without keys, so the value outlives each rebuild of impl; in this code only a
    // click updates it.
    val lastFocused = remember { mutableIntStateOf(0) }
    // Rebuilt whenever the list or the exit targets change. The clamp keeps the start valid: with
    // lastFocused at 5 and a new list of 3 devices, the focus starts on index 2.
    val impl = remember(devices, focusUp, focusDown) {
        FocusInterfaceImpl<LicenseDeviceDto>(
            // Start from the last focused card, clamped to the current list.
            focusedItemOnGrid = MutableStateFlow(devices[lastFocused.intValue.coerceIn(0, devices.lastIndex)]),
            focusedIndex = MutableStateFlow(lastFocused.intValue.coerceIn(0, devices.lastIndex)),
            focusElement = zone,
            scrollInterface = ScrollToIndexInterfaceImpl { index ->
                lazyListState.scrollCenterAuto(index)
            },
            alternateFocus = {
                AlternateFocus(focusUp, focusDown)
            },
        )
    }
    // Snapshot of the zone's focus state, read by every card to decide whether it draws the focus
    // visual.
    val focusUi = impl.collectFocusUiState()
    val followerRequester = remember { FocusRequester() }
    // DeviceList zone anchor: up/down leave the zone, left/right move between cards.
    val zoneModifier = if (hasFocusNeed) Modifier.focusZoneAnchor(
        zone = zone,
        edges = { impl.alternateFocus.asNativeEdges() },
        atEdge = { direction ->
            val idx = impl.focusedIndex.value
            when (direction) {
                // Vertical moves always count as an edge, so the anchor hands them to the focusUp
                // and focusDown targets from edges.
                FocusDirection.Up, FocusDirection.Down -> true
                // Only the first card is a left edge; for every other card, Left stays inside the
                // zone.
                FocusDirection.Left -> idx <= 0
                // With 4 devices, lastIndex is 3, so Right from index 3 leaves the zone and Right
                // from index 2 stays inside it.
                FocusDirection.Right -> idx >= devices.lastIndex
                else -> false
            }
        },
        restoreFallback = { followerRequester },
        moveIntraZone = { direction ->
            val idx = impl.focusedIndex.value
            val target = when (direction) {
                // Candidate neighbour index. The takeIf drops out-of-range targets, so Left from
                // index 0 gives -1, which is discarded, and nothing moves.
                FocusDirection.Left -> idx - 1
                FocusDirection.Right -> idx + 1
                else -> null
            }?.takeIf { it in devices.indices && it != idx }
            if (target != null) {
                // A registered requester means the target card is composed, so it can take focus
                // directly; a failed request is swallowed by runCatching.
                val requester = ZoneItemRequesters.get(zone, target)
                if (requester != null) {
                    runCatching { requester.requestFocus() }
                } else {
                    // With no requester, the target card is not composed, so the move goes through
                    // impl.moveWithinList with the composition scope instead.
                    impl.moveWithinList(target, devices[target], scope, true)
                }
            }
            true
        },
    ) else Modifier
    // Once the list has settled, re-request focus on the intended card when the real focus
    // of the zone differs from it.
    if (hasFocusNeed) {
        // Collected as state so the snapshotFlow below re-runs whenever the intended index
        // changes.
        val intendedState = impl.focusedIndex.collectAsState()
        LaunchedEffect(lazyListState, zone) {
            // Emits the intended index only when all of these hold: this zone is the app's focused
            // element, the card is laid out, its requester is registered and the real focus sits
            // on a different card. Otherwise it emits null.
            snapshotFlow {
                val idx = intendedState.value
                val moving = MyFocusManager.focusedElement.value == zone &&
                    lazyListState.layoutInfo.visibleItemsInfo.any { it.index == idx } &&
                    ZoneItemRequesters.get(zone, idx) != null
                if (moving && ZoneFocusMemory.realFocusOf(zone) != idx) idx else null
            }.debounce(60L).filter { it != null }.collect { idx ->
                if (idx == null) return@collect
                val requester = ZoneItemRequesters.get(zone, idx) ?: return@collect
                // Launched as a child coroutine so collection is not held up by the request;
                // runCatching absorbs a failure, for example a requester that has just been
                // detached.
                launch { runCatching { requester.requestFocus() } }
            }
        }
    }
    // Held as a lambda so the same LazyRow can be shown with or without the centring wrapper
    // below.
    val rowContent: @Composable () -> Unit = {
        LazyRow(
            modifier = modifier.then(zoneModifier),
            state = lazyListState,
            horizontalArrangement = Arrangement.spacedBy(CARD_SPACING),
            verticalAlignment = Alignment.Top,
        ) {
            // Items are keyed by deviceId, so each deviceId must be unique within devices; LazyRow
            // rejects duplicate keys.
            itemsIndexed(devices, key = { _, device -> device.deviceId }) { idx, device ->
                val isFocused by remember(focusUi, idx) {
                    derivedStateOf { hasFocusNeed && focusUi.isFocusedElement && focusUi.focusedIndex == idx }
                }
                DeviceCard(
                    device = device,
                    isThisDevice = device.deviceId == thisDeviceId,
                    actionLabel = actionLabelFor(device.deviceId == thisDeviceId),
                    modifier = Modifier.clickable {
                        // Stored before onActivate runs, so if the callback changes devices or the
                        // exit targets and impl is rebuilt, the new impl starts on this card.
                        lastFocused.intValue = idx
                        onActivate(device)
                    },
                    isFocused = isFocused,
                )
            }
        }
    }
    // Centred bring-into-view is only needed when keyboard or remote focus drives scrolling.
    if (hasFocusNeed) {
        ProvideCenterBringIntoView(PaddingValues(0.dp), Orientation.Horizontal, rowContent)
    } else {
        rowContent()
    }
}

/**
 * Asymmetric slant-corner device card with a platform badge and a "this device" badge.
 *
 * @param device Device to show.
 * @param isThisDevice True when the card shows the current device.
 * @param actionLabel Localised action label shown at the bottom end of the card.
 * @param modifier Optional modifier.
 * @param isFocused Whether the card draws the focus visual.
 */
@Composable
fun DeviceCard(
    device: LicenseDeviceDto,
    isThisDevice: Boolean,
    actionLabel: String,
    modifier: Modifier = Modifier,
    isFocused: Boolean = false,
) {
    // Looks up the platform by exact, case-sensitive enum name; a value that matches no entry name
    // falls back to UNKNOWN, which supplies the badge icon and label.
    val platform = Platform.entries.firstOrNull { it.name == device.platform } ?: Platform.UNKNOWN
    // The caller's modifier, carrying the click handler, comes first so it covers the full 260 x
    // 164 card. The padding comes last so the background fills the card edge to edge while the
    // content sits 16 dp inside it.
    Column(
        modifier = modifier
            .width(DEVICE_CARD_WIDTH)
            .height(DEVICE_CARD_HEIGHT)
            .focusVisual(FocusVisualStyle.CONTENT_CARD, isFocused, DeviceCardShape)
            .background(
                focusedContainerColor(isFocused, MaterialTheme.colorScheme.surfaceContainer),
                DeviceCardShape,
            )
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Filled badge in the primary colour; its icon is tinted onPrimary so it contrasts
            // with the fill.
            Box(
                modifier = Modifier
                    .size(PLATFORM_BADGE_SIZE)
                    .background(MaterialTheme.colorScheme.primary, PlatformBadgeShape),
                contentAlignment = Alignment.Center,
            ) {
                // The icon's content description reuses the platform label, the same text shown
                // under the name.
                Icon(
                    imageVector = myIcon(platform.drawableResource),
                    contentDescription = stringResource(platform.stringResource),
                    modifier = Modifier.size(PLATFORM_ICON_SIZE),
                    tint = MaterialTheme.colorScheme.onPrimary,
                )
            }
            Column(
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                // When the device has no name, the card shows the first 12 characters of deviceId;
                // a shorter id is shown whole. Long names are cut to one line with an ellipsis.
                Text(
                    text = device.name ?: device.deviceId.take(12),
                    color = focusedContentColor(isFocused, MaterialTheme.colorScheme.onSurface),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleMedium,
                )
                Text(
                    text = stringResource(platform.stringResource),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }

        // The badge is shown only on the card whose deviceId equals thisDeviceId; a null
        // thisDeviceId matches no card.
        if (isThisDevice) {
            // On a focused card the badge colours are inverted so it stays readable.
            val badgeOnFocus = isFocused && hasFocusNeed
            Text(
                text = stringResource(Res.string.license_this_device),
                modifier = Modifier
                    .background(
                        if (badgeOnFocus) MaterialTheme.colorScheme.onSecondaryContainer
                        else MaterialTheme.colorScheme.secondaryContainer,
                        ThisDeviceBadgeShape,
                    )
                    .padding(horizontal = 8.dp, vertical = 2.dp),
                color = if (badgeOnFocus) MaterialTheme.colorScheme.secondaryContainer
                else MaterialTheme.colorScheme.onSecondaryContainer,
                style = MaterialTheme.typography.labelSmall,
            )
        }

        // Flexible spacer pushes the footer (date + action) to the bottom of the card.
        Spacer(modifier = Modifier.weight(1f))
        // Footer column filling the card width, placed at the bottom by the flexible spacer above
        // it.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            // Keeps only the text before the first space of the formatted timestamp and drops what
            // follows; a string with no space is kept whole.
            Text(
                text = stringResource(
                    Res.string.license_device_added_on,
                    device.since.asDateTimeString().substringBefore(' '),
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )

            // End-aligned within the full-width footer so the action label sits at the card's
            // bottom end corner.
            Text(
                text = actionLabel,
                modifier = Modifier.align(Alignment.End),
                color = MaterialTheme.colorScheme.primary,
                maxLines = 1,
                style = MaterialTheme.typography.labelLarge,
            )
        }
    }
}
