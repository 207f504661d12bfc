package com.norleren.app.ui.composable.serie.seasonDetails

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.data.generic.dataItemGridType.MyEpisode
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.global.focus.native_.ZoneItemRequesters
import com.norleren.app.models.global.focus.native_.asNativeEdges
import com.norleren.app.ui.composable.global.generic.lazylist.bringIntoView.ProvideCenterBringIntoView
import com.norleren.app.ui.composable.global.generic.modifier.focusZoneAnchor
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.CoroutineScope

// Episode timeline of the season screen for TV: a scrollable list of episodes with edge fades
// and chevrons that show hidden items above or below, plus the focus-zone anchoring used for
// remote navigation.
@Composable
private fun EpisodeTimeline(
    episodes: List<MyEpisode>,
    listState: LazyListState,
    focusInterfaceImpl: FocusInterfaceImpl<MyEpisode>,
    selectedIndex: Int,
    itemPlaying: MyGenericDataItemGrid?,
    onEpisodeClick: (MyEpisode) -> Unit,
    openEpisodeSheet: (MyEpisode) -> Unit,
    onBack: () -> Unit,
    scope: CoroutineScope,
    modifier: Modifier = Modifier,
) {
    val focusNeeded = hasFocusNeed
    // Focus zone of the episode list; only attached when remote focus navigation is needed
    val zoneModifier = if (!focusNeeded) {
        Modifier
    } else {
        Modifier.focusZoneAnchor(
            NewFocusElement.EpisodeList,
            remember(focusInterfaceImpl) { { focusInterfaceImpl.alternateFocus.asNativeEdges() } },
            remember(focusInterfaceImpl, episodes) {
                { direction: FocusDirection ->
                    when (direction) {
                        FocusDirection.Down -> {
                            // Down and Up are handled here by moving one row from the focused
                            // index, bounded by the episode count. Returning true consumes the key
                            // so native focus search does not pick the target.
                            focusInterfaceImpl.handlePointerClick(focusInterfaceImpl.focusedIndex.value + 1, episodes.size)
                            true
                        }
                        FocusDirection.Up -> {
                            focusInterfaceImpl.handlePointerClick(focusInterfaceImpl.focusedIndex.value - 1, episodes.size)
                            true
                        }
                        else -> false // Left/Right/Next/Previous: normal navigation, out of the list
                    }
                }
            },
            onBack = onBack,
            restoreFallback = remember(focusInterfaceImpl) {
                {
                    // Focus re-entering the zone goes back to the focused row's requester, or to
                    // the default requester when that row has none registered.
                    ZoneItemRequesters.get(NewFocusElement.EpisodeList, focusInterfaceImpl.focusedIndex.value)
                        ?: FocusRequester.Default
                }
            },
        )
    }
    val hasFirst by remember(listState) {
        derivedStateOf {
            val li = listState.layoutInfo
            // With nothing laid out, such as an empty list, no top fade or chevron is shown.
            val first = li.visibleItemsInfo.firstOrNull() ?: return@derivedStateOf false
            // there is content above if the first visible item is not the first one or is scrolled past the viewport start
            !(first.index <= 0 && first.offset >= li.viewportStartOffset)
        }
    }
    // Keyed on episodes because lastIndex is read inside the derived state.
    val hasLast by remember(listState, episodes) {
        derivedStateOf {
            val li = listState.layoutInfo
            val last = li.visibleItemsInfo.lastOrNull() ?: return@derivedStateOf false
            // Example: 10 episodes, last visible index 9 at offset 600 with size 120 and viewport
            // end 700, so 720 > 700 and the bottom is still partly hidden.
            !(last.index >= episodes.lastIndex && last.offset + last.size <= li.viewportEndOffset)
        }
    }
    // One flag for every row, so thumbnails are shown for all rows or for none.
    val hasThumb = remember(episodes) { episodes.any { it.cover.isNotBlank() } }

    // Held as a lambda so the same list is used with or without the centering wrapper.
    val list = @Composable {
        LazyColumn(
            modifier = zoneModifier,
            state = listState,
        ) {
            itemsIndexed(episodes) { index, episode ->
                EpisodeTimelineRow(
                    episode = episode,
                    index = index,
                    selected = index == selectedIndex,
                    itemPlaying = itemPlaying,
                    hasFocusNeed = focusNeeded,
                    showThumbnail = hasThumb,
                    focusInterfaceImpl = focusInterfaceImpl,
                    scope = scope,
                    onEpisodeClick = onEpisodeClick,
                    openEpisodeSheet = openEpisodeSheet,
                )
            }
        }
    }

    Column(
        modifier = modifier,

        verticalArrangement = Arrangement.Top,

        horizontalAlignment = Alignment.Start
    ) {
        TimelineChevron(true, hasFirst)
        Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
            if (focusNeeded) {
                // With remote navigation, the focused row is scrolled toward the centre of the
                // list.
                ProvideCenterBringIntoView(PaddingValues(0.dp), Orientation.Vertical) {
                    list()
                }
            }else{
                list()
            }
            // Declared after the list so the fades are drawn on top of it.
            TimelineEdgeFade(Modifier.align(Alignment.TopCenter), pointsUp = true, visible = hasFirst)
            TimelineEdgeFade(Modifier.align(Alignment.BottomCenter), pointsUp = false, visible = hasLast)
        }
        TimelineChevron(false, hasLast)
    }
}
