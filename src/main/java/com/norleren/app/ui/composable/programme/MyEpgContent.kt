/*
 * Renders the programme guide screen: an optional detail card for the focused slot, above a
 * MinaBox grid that scrolls both ways and lays out programme cells, a now line, an hour header and
 * channel headers. When hasFocusNeed is set, a launched effect waits for the paged flat list to
 * load. It then moves an unset focus seed onto the first cell of the seed's channel that stays
 * visible for at least 15 minutes. Key, click and long-press events on the grid container act on
 * the item that itemAtFocus resolves from the stored focused index. Clicks pass through
 * resolveEpgClick with the current time and reach onClickItem; long presses open a detail sheet
 * whose watch action reuses that click path, and all of this shares the focus state held in
 * data.focusInterface.
 */
package com.norleren.app.ui.composable.programme

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.unit.dp

import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.appLevel.staticComposition.LocalSideOptionMenuInterfaceImpl
import com.norleren.app.data.generic.dataItemGridType.ArchivePlayableStream
import com.norleren.app.data.generic.dataItemGridType.EpgFlatItem
import com.norleren.app.data.generic.dataItemGridType.MyStream
import com.norleren.app.data.programme.MyProgramme
import com.norleren.app.data.programme.resolveEpgClick
import com.norleren.app.models.global.focus.native_.asNativeEdges
import com.norleren.app.models.programme.EpgColors
import com.norleren.app.models.programme.EpgDataConfig
import com.norleren.app.models.programme.EpgUiDataState
import com.norleren.app.models.programme.ProgrammeSlot
import com.norleren.app.nav3.helper.openProgrammeDetailSheet
import com.norleren.app.ui.composable.global.generic.modifier.EpgFlatListKeyHandlerImpl
import com.norleren.app.ui.composable.global.generic.modifier.focusZoneAnchor
import com.norleren.app.ui.composable.global.generic.modifier.nativeFocusItem
import com.norleren.app.ui.composable.programme.component.channelHeader
import com.norleren.app.ui.composable.programme.component.columnRowHeader
import com.norleren.app.ui.composable.programme.component.hourHeaderAndNowLabel
import com.norleren.app.ui.composable.programme.component.myProgrammeGuide
import com.norleren.app.ui.composable.programme.component.nowIndicator
import com.norleren.app.ui.composable.programme.component.ProgrammeCard
import com.norleren.app.utils.LazyPagingItems

import eu.wewox.minabox.MinaBox
import eu.wewox.minabox.MinaBoxScrollDirection

import kotlinx.coroutines.flow.first

import kotlin.time.Clock
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.catchup_archive_slot

import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject

@Composable
fun MyEpgContent(
    data: EpgUiDataState,
    epgFlatItemLazyPagingItems: LazyPagingItems<EpgFlatItem>,
    epgMyStreamLazyPagingItems: LazyPagingItems<MyStream>,
    windowStartSec: Long,
    onClickItem: (
        epgFlatItemIndexOnList: Int,
        chosenVideoToPlay: Any?,
        isClickFromDpad: Boolean
    ) -> Unit,
    epgDataConfig: EpgDataConfig,
) {
    val scope = rememberCoroutineScope()
    val colorScheme = MaterialTheme.colorScheme
    // Keyed on the color scheme instance, so EpgColors is rebuilt only when the theme's scheme
    // changes and child composables get the same object otherwise.
    val epgColors = remember(colorScheme) {
        EpgColors(
            guideBackground = colorScheme.surface,
            channelBackground = colorScheme.surfaceContainer,
            logoShadowElevation = 6.dp,
            hourBackground = colorScheme.surface,
            hourTextColor = colorScheme.onSurfaceVariant,
            dividerColor = colorScheme.outlineVariant,
        )
    }

    // Keyed on data, so a new EpgUiDataState restarts the seeding. The effect only exists while
    // hasFocusNeed is true.
    if (hasFocusNeed) LaunchedEffect(data) {
        val fi = data.focusInterface
        // Suspends until paging has delivered at least one item; without this wait the scan below
        // would see an empty list and leave focus where it is.
        snapshotFlow { epgFlatItemLazyPagingItems.itemCount }.first { it > 0 }
        val seed = fi.focusedItemOnGrid.value
        // A non-zero streamId is treated as focus already set on a real item, so the effect leaves
        // it untouched.
        if (seed.streamId != 0) return@LaunchedEffect
        val itemCount = epgFlatItemLazyPagingItems.itemCount
        // A negative channel index is clamped to 0, the first channel.
        val channelIndex = seed.channelIndex.coerceAtLeast(0)
        // Premier item de la chaîne du seed visible au moins 15 min depuis le début de la fenêtre.
        var target: Pair<Int, EpgFlatItem>? = null
        for (i in 0 until itemCount) {
            // Positions that peek returns as null are skipped rather than ending the scan.
            val item = epgFlatItemLazyPagingItems.peek(i) ?: continue
            // Visible length runs from the later of slot start and window start. For example, with
            // window start 1000, a slot 400..1800 gives 1800 - 1000 = 800 < 900 and is skipped,
            // while a slot 900..2000 gives 2000 - 1000 = 1000 ≥ 900 and is chosen.
            if (item.channelIndex == channelIndex &&
                item.slot.stop - maxOf(item.slot.start, windowStartSec) >= 900L
            ) {
                target = i to item
                break
            }
        }
        // If no slot qualifies, focus stays on the seed.
        if (target != null) {
            val (index, item) = target
            fi.updateFocusStateMinimal(index, item)
        }
    }

    // Read once per recomposition and shared by the live check, the guide, the now indicator and
    // the hour header, so all of them use the same instant.
    val now = Clock.System.now().epochSeconds
    // Live when now lies in the inclusive range windowStartSec..windowStartSec + 86400. With a
    // start of 0, now = 86400 is still live and 86401 is not.
    val isLiveWindow = windowStartSec <= now &&
        now <= windowStartSec + 1.toDuration(DurationUnit.DAYS).inWholeSeconds

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
    ) {
        // The card below shows whatever slot the focused grid item holds.
        val itemFocused = data.focusInterface.focusedItemOnGrid.value

        if (hasFocusNeed) {
            // With focus handling on, the card takes 30% of the height and the grid the remaining
            // 70%; otherwise the grid takes all of it.
            Box(
                modifier = Modifier.weight(.3f),
                contentAlignment = Alignment.TopStart
            ) {
                // An empty slot leaves this box blank, but its 30% share of the height stays
                // reserved.
                when(val slot = itemFocused.slot){
                    is ProgrammeSlot.Empty -> {}
                    is ProgrammeSlot.Filled -> {
                        ProgrammeCard(
                            myProgramme = slot.programme,
                            modifier = Modifier,
                            myStream = itemFocused.myStream,
                        )
                    }

                    is ProgrammeSlot.ArchiveSlot -> {
                        // An archive slot carries no programme, so a MyProgramme is built from the
                        // slot's start and stop with the localized catch-up title.
                        ProgrammeCard(
                            myProgramme = MyProgramme(
                                slot.start,
                                slot.stop,
                                stringResource(Res.string.catchup_archive_slot),
                            ),
                            modifier = Modifier,
                            myStream = itemFocused.myStream,
                        )
                    }
                }
            }
        }

        Box(
            modifier = Modifier
                .weight(if (hasFocusNeed) 0.7f else 1f)
                .padding(start = 8.dp)
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // The same collected focus state is passed to nativeFocusItem and to the guide.
            val focusUiState = data.focusInterface.collectFocusUiState()
            val epgKeyHandler = koinInject<EpgFlatListKeyHandlerImpl>()
            val focusInterface = data.focusInterface
            val epgZone = focusInterface.focusElement
            val epgNative = hasFocusNeed
            val epgContainerInteraction = remember { MutableInteractionSource() }

            val sideOptionMenuInterfaceImpl = LocalSideOptionMenuInterfaceImpl.current

            // ── Helpers par index (contrôles externes du pipeline grille nu) ──
            val epgClick: (
                index: Int,
                item: EpgFlatItem?,
                isClickFromDpad: Boolean
            ) -> Unit = { index, item, isClickFromDpad ->
                if (item != null) {
                    // The playable target is resolved with the clock at the moment of the click,
                    // not with the now captured for this composition. A null item is ignored.
                    onClickItem(
                        index,
                        resolveEpgClick(item, Clock.System.now().epochSeconds),
                        isClickFromDpad
                    )
                }
            }
            // Opens the detail sheet for the pressed item. The resolved target is passed only when
            // it is an ArchivePlayableStream, otherwise null, and the sheet's watch action calls
            // epgClick with isClickFromDpad set to false.
            val epgLongPress: (
                index: Int,
                item: EpgFlatItem?,
            ) -> Unit = { index, item ->
                if (item != null) {
                    val pressed = item
                    val resolved = resolveEpgClick(pressed, Clock.System.now().epochSeconds)
                    openProgrammeDetailSheet(
                        item = pressed,
                        archive = resolved as? ArchivePlayableStream,
                        onPlay = { epgClick(index, pressed, false) },
                        sideOptionMenuInterfaceImpl = sideOptionMenuInterfaceImpl,
                        scope = scope
                    )
                }
            }

            // Résout l'item à l'index entièrement canonique du pipeline (indice ET
            // identité cohérents).
            val itemAtFocus: () -> Pair<Int, EpgFlatItem?> = {
                val itemCount = epgFlatItemLazyPagingItems.itemCount
                val focusIndex = data.focusInterface.focusedIndex.value
                    .coerceIn(0, (itemCount - 1).coerceAtLeast(0))
                val item = if (itemCount > 0) epgFlatItemLazyPagingItems.peek(focusIndex) else null
                focusIndex to item
            }

            // Item count and focused pair are recomputed for each key event. itemAtFocus clamps
            // the stored index into 0..itemCount-1, so index 12 with 10 items becomes 9, and an
            // empty list yields index 0 with a null item, which epgClick ignores.
            val epgKeyHandler2: (KeyEvent) -> Boolean = { keyEvent ->
                val itemCount = epgFlatItemLazyPagingItems.itemCount
                val (focusIndex, item) = itemAtFocus()
                epgKeyHandler.handleKeyEventItem(
                    null,
                    epgFlatItemLazyPagingItems,
                    item,
                    keyEvent,
                    focusIndex,
                    itemCount,
                    1,
                    scope,
                    data.focusInterface,
                    epgClick,
                    null,
                )
            }

            // Without focus need the grid gets no zone anchor, key handler or container click,
            // leaving only the cell clicks wired inside myProgrammeGuide.
            val epgFocusModifier = if (epgNative) {
                Modifier
                    .focusZoneAnchor(
                        zone = epgZone,
                        { data.focusInterface.alternateFocus.asNativeEdges() },
                        moveIntraZoneRaw = epgKeyHandler2,
                    )
                    .nativeFocusItem(
                        epgZone,
                        0,
                        focusUiState.focusedItem,
                        epgContainerInteraction,
                        // Le clic agit toujours à l'index focusé (canonique).
                        { _, _, _ ->
                            val (focusIndex, item) = itemAtFocus()
                            // The callback's arguments are ignored. The click acts on the clamped
                            // focused item and is flagged as coming from the D-pad.
                            epgClick(focusIndex, item, true)
                        },
                        { _, _, _ ->
                            val (focusIndex, item) = itemAtFocus()
                            // A long press likewise acts on the focused item, whatever arguments
                            // the callback receives.
                            epgLongPress(focusIndex, item)
                        },
                    )
            } else {
                Modifier
            }

            val guideState = data.guideState
            val direction = MinaBoxScrollDirection.BOTH
            val background = Modifier
                .fillMaxWidth()
                .drawBehind { drawRect(epgColors.guideBackground) }

            // The background is drawn behind the grid, and the focus modifier is chained after
            // align, so the focus zone and key handling sit on the whole MinaBox.
            MinaBox(
                modifier = background
                    .align(Alignment.TopStart)
                    .then(epgFocusModifier),
                state = guideState,
                scrollDirection = direction
            ) {
                // Clicks inside the grid use the index of the cell they hit and report
                // isClickFromDpad as false.
                myProgrammeGuide(
                    now = windowStartSec,
                    nowSec = now,
                    focusInterfaceImpl = data.focusInterface,
                    epgFlatItemLazyPagingItems = epgFlatItemLazyPagingItems,
                    epgDataConfig = epgDataConfig,
                    focusUiState = focusUiState,
                    onCellClick = { index, item ->
                        epgClick(index, item, false)
                    },
                    onCellLongClick = { index, item ->
                        epgLongPress(index, item)
                    },
                )
                // The current-time line is drawn only while the window contains now.
                if (isLiveWindow) nowIndicator(
                    nowBeforeAnHour = windowStartSec,
                    now = now,
                    epgMyStreamLazyPagingItems = epgMyStreamLazyPagingItems,
                    epgColors = epgColors,
                    epgDataConfig = epgDataConfig
                )
                // The hour header always spans 24 hours, the same one-day span the live check
                // uses.
                hourHeaderAndNowLabel(
                    now = now,
                    nowBeforeAnHour = windowStartSec,
                    totalHours = 24,
                    epgColors = epgColors,
                    epgDataConfig = epgDataConfig,
                    showNowChip = isLiveWindow
                )
                // The row height comes from the same epgDataConfig that the guide receives.
                channelHeader(
                    programmeHeightInPx = epgDataConfig.itemHeight,
                    epgMyStreamLazyPagingItems = epgMyStreamLazyPagingItems,
                    epgColors = epgColors,
                    epgDataConfig = epgDataConfig
                )
                // The corner header takes its width from the channel column width in
                // epgDataConfig.
                columnRowHeader(
                    epgColors = epgColors,
                    paddingStartPx = epgDataConfig.channelWidth,
                    epgDataConfig = epgDataConfig
                )
            }
        }
    }
}
