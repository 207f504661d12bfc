package com.norleren.app.ui.composable.serie.seasonDetails

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.ui.Modifier
import com.norleren.app.commonClass.myCombinedClickableTvAndMobile
import com.norleren.app.data.generic.dataItemGridType.MyEpisode
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.ui.composable.global.generic.cards.determineIsEpisodePlayed
import com.norleren.app.ui.composable.global.generic.lazylist.columnAndRow.column.MyLazyColumn
import com.norleren.app.ui.composable.global.generic.modifier.borderAndScaleFocus
import com.norleren.app.ui.composable.global.generic.modifier.nativeFocusItem
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.CoroutineScope

// Season details screen for TV: the episode rows with their focus and click handling,
// and the lazy column that lists them.
// Members used here but declared in other parts of the class:
//   @Composable private fun EpisodeTimelineItem(episode: MyEpisode, numberLabel: String, isPlaying: Boolean, interactionSource: MutableInteractionSource, modifier: Modifier, isSelected: Boolean, showThumbnail: Boolean)
//   private fun episodeNumberOf(episode: MyEpisode, index: Int): Int
//   private fun episodeClickHandler(onEpisodeClick: (MyEpisode) -> Unit, index: Int, clicked: MyEpisode, selected: Boolean)
//   private fun episodeLongClickHandler(openEpisodeSheet: (MyEpisode) -> Unit, index: Int, longClicked: MyEpisode, selected: Boolean)
//   private fun episodeFocusHandler(focusInterfaceImpl: FocusInterfaceImpl, scope: CoroutineScope, index: Int, focused: MyEpisode)
//   private fun episodeItemClickHandler(focusInterfaceImpl: FocusInterfaceImpl, index: Int, episode: MyEpisode, onEpisodeClick: (MyEpisode) -> Unit, selected: Boolean)
//   private fun episodeItemSheetHandler(openEpisodeSheet: (MyEpisode) -> Unit, episode: MyEpisode, selected: Boolean)

private fun LazyListScope.episodeTimelineColumnContent(
    episodes: List<MyEpisode>,
    itemPlaying: MyGenericDataItemGrid?,
    selectedIndex: Int,
    nativeEpisodeItems: Boolean,
    onEpisodeClick: (MyEpisode) -> Unit,
    openEpisodeSheet: (MyEpisode) -> Unit,
    focusInterfaceImpl: FocusInterfaceImpl,
    scope: CoroutineScope,
    showThumbnails: Boolean,
) {
    // Adds one item per episode in list order, with no key, so each item is tied to its position.
    // An empty list gives an empty column. A selectedIndex outside 0 until episodes.size, such as
    // -1, marks no row as selected.
    episodes.forEachIndexed { index, episode ->
        item {
            // Keyed by position only. One source per row is shared by the border, the native focus
            // modifier, the clickable and EpisodeTimelineItem, so all of them see the same focus
            // state.
            val episodeInteractionSource = remember(index) { MutableInteractionSource() }
            // Pads to at least two digits: 7 becomes "07", while 12 and 123 stay as they are.
            val episodeNumberLabel = episodeNumberOf(episode, index).toString().padStart(2, '0')
            val isPlayed = determineIsEpisodePlayed(episode, itemPlaying)
            // Épisode sélectionné dans la liste.
            val isSelected = index == selectedIndex
            val isTimelineFocused by episodeInteractionSource.collectIsFocusedAsState()
            // Both scales are 1f, so focus shows as a border change and the row never changes
            // size.
            val baseModifier = Modifier.fillMaxWidth().borderAndScaleFocus(
                isTimelineFocused,
                shape = MaterialTheme.shapes.large,
                focusedScale = 1f,
                unfocusedScale = 1f,
                interactionSource = episodeInteractionSource,
            )
            // Chemin focus TV natif par ligne.
            val nativeModifier = if (nativeEpisodeItems) {
                // Keeps the same lambda across recompositions until onEpisodeClick changes. The
                // row index and episode are passed in as arguments instead of being captured.
                val handleEpisodeClick = remember(onEpisodeClick) {
                    { clickedIndex: Int, clickedEpisode: MyEpisode, selected: Boolean ->
                        episodeClickHandler(onEpisodeClick, clickedIndex, clickedEpisode, selected)
                    }
                }
                val handleEpisodeLongClick = remember(openEpisodeSheet) {
                    { clickedIndex: Int, clickedEpisode: MyEpisode, selected: Boolean ->
                        episodeLongClickHandler(openEpisodeSheet, clickedIndex, clickedEpisode, selected)
                    }
                }
                // A new focus lambda is built only when focusInterfaceImpl or scope changes.
                val handleEpisodeFocus = remember(focusInterfaceImpl, scope) {
                    { focusedIndex: Int, focusedEpisode: MyEpisode ->
                        episodeFocusHandler(focusInterfaceImpl, scope, focusedIndex, focusedEpisode)
                    }
                }
                Modifier.nativeFocusItem(
                    zone = NewFocusElement.EpisodeList,
                    index = index,
                    item = episode,
                    interactionSource = episodeInteractionSource,
                    onClick = handleEpisodeClick,
                    onLongClick = handleEpisodeLongClick,
                    onFocused = handleEpisodeFocus,
                )
            } else {
                // An empty Modifier, so then() adds nothing when native focus is off.
                Modifier
            }
            // The combined clickable is added whether or not nativeEpisodeItems is set. It uses
            // the same interaction source and comes after the border and native focus modifiers.
            EpisodeTimelineItem(
                episode = episode,
                numberLabel = episodeNumberLabel,
                isPlaying = isPlayed,
                interactionSource = episodeInteractionSource,
                modifier = baseModifier.then(nativeModifier).myCombinedClickableTvAndMobile(
                    interactionSource = episodeInteractionSource,
                    onClick = {
                        episodeItemClickHandler(focusInterfaceImpl, index, episode, onEpisodeClick, it)
                    },
                    onLongClick = {
                        episodeItemSheetHandler(openEpisodeSheet, episode, it)
                    },
                ),
                isSelected = isSelected,
                showThumbnail = showThumbnails,
            )
        }
    }
}

@Composable
private fun episodeTimelineBody(
    episodeZoneModifier: Modifier,
    listState: LazyListState,
    episodes: List<MyEpisode>,
    itemPlaying: MyGenericDataItemGrid?,
    selectedIndex: Int,
    nativeEpisodeItems: Boolean,
    onEpisodeClick: (MyEpisode) -> Unit,
    openEpisodeSheet: (MyEpisode) -> Unit,
    focusInterfaceImpl: FocusInterfaceImpl,
    scope: CoroutineScope,
    showThumbnails: Boolean,
) {
    // fillMaxSize comes first, so episodeZoneModifier is applied after it and can still change the
    // column's size.
    val columnModifier = Modifier
        .fillMaxSize()
        .then(episodeZoneModifier)
    // Item spacing comes from SeasonTvTokens.itemSpacing and is applied only between rows, not
    // before the first or after the last.
    MyLazyColumn(
        modifier = columnModifier,
        state = listState,
        verticalArrangement = Arrangement.spacedBy(SeasonTvTokens.itemSpacing),
    ) {
        episodeTimelineColumnContent(
            episodes = episodes,
            itemPlaying = itemPlaying,
            selectedIndex = selectedIndex,
            nativeEpisodeItems = nativeEpisodeItems,
            onEpisodeClick = onEpisodeClick,
            openEpisodeSheet = openEpisodeSheet,
            focusInterfaceImpl = focusInterfaceImpl,
            scope = scope,
            showThumbnails = showThumbnails,
        )
    }
}
