/*
 * Shows a dialog for choosing an audio or subtitle track, or for turning tracks off. A synthetic
 * "disable" row is placed first, followed by one row per supplied track, and each row is drawn as
 * a TrackItem in a lazy column. Clicking a row reports the choice through the callbacks and then
 * closes the dialog through onBack. When hasFocusNeed is set, each row registers in a focus zone
 * and reports focus changes to a FocusInterfaceImpl, which keeps the focused index and scrolls
 * that row toward the center. Without it, the zone, item and bring-into-view wrappers are replaced
 * by plain modifiers.
 */
package com.norleren.app.ui.composable.player.common.dialog.track

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.appLevel.staticComposition.LocalNorlerenTheme
import com.norleren.app.commonClass.myCombinedClickableTvAndMobile
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.global.focus.ScrollToIndexInterfaceImpl
import com.norleren.app.models.global.focus.native_.ZoneItemRequesters
import com.norleren.app.models.global.focus.native_.asNativeEdges
import com.norleren.app.models.player.track.Track
import com.norleren.app.ui.composable.global.generic.lazylist.bringIntoView.ProvideCenterBringIntoView
import com.norleren.app.ui.composable.global.generic.lazylist.columnAndRow.column.MyLazyColumn
import com.norleren.app.ui.composable.global.generic.lazylist.columnAndRow.scrollCenterManualAndAuto
import com.norleren.app.ui.composable.global.generic.modifier.ShapeType
import com.norleren.app.ui.composable.global.generic.modifier.borderAndScaleFocus
import com.norleren.app.ui.composable.global.generic.modifier.focusZoneAnchor
import com.norleren.app.ui.composable.global.generic.modifier.nativeFocusItem
import com.norleren.app.ui.composable.snackbar.MyDialogStyle
import com.norleren.app.utils.NewFocusElement
import com.norleren.app.utils.ui.dimensions.dpToPxMultiplatform
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.audio_track
import ixlatia.composeapp.generated.resources.disable
import ixlatia.composeapp.generated.resources.subtitle_language
import org.jetbrains.compose.resources.stringResource
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A null selectedTrack is treated as "tracks disabled", so the Disable row is the one shown as
 * selected.
 */
@Composable
fun <T : Track> DialogTracks(
    listTracks: List<T>,
    onClickedTrack: (T) -> Unit,
    onBack: () -> Unit,
    selectedTrack: T?,
    disableTracks: () -> Unit,
    trackType: Track.Type
) {
    // Used by moveWithinList when a row gains focus.
    val scope = rememberCoroutineScope()
    // Read once here and passed to every TrackItem.
    val colorsForPlayer = LocalNorlerenTheme.current.colorsForPlayer
    // The title follows trackType, and the backdrop is the theme scrim at 70% opacity.
    MyDialogStyle(
        titleResource = when (trackType) {
            Track.Type.AUDIO -> Res.string.audio_track
            Track.Type.SUBTITLE -> Res.string.subtitle_language
        },
        backgroundColor = MaterialTheme.colorScheme.scrim.copy(alpha = 0.7f),
        onBack = onBack
    ) {
        // Track row: 48.dp height, 8.dp vertical spacing
        val trackItemHeight = 48
        // Both values are plain Ints. They become dp for each row's layout and are summed for
        // scrolling: 48 + 2 * 8 = 64 per row slot, so with 3 tracks the list has 4 rows and the
        // scroll extent is 4 * px(64).
        val trackItemPadding = 8
        // Remembered so the scroll position survives recomposition. The column and the scroll
        // lambda share this same state.
        val lazyListState = remember { LazyListState() }

        // Localized label shown on the Disable row.
        val disableTrackType = stringResource(Res.string.disable)
        // A placeholder track of the matching subclass that carries the disable label. It stands
        // in for "no track" so that the Disable row can reuse TrackItem.
        val disableTrack = when (trackType) {
            Track.Type.AUDIO -> Track.AudioTrack(-10, "", null, null, disableTrackType, "", false)
            Track.Type.SUBTITLE -> Track.MySubtitle(-10, "", null, null, disableTrackType, "", false)
        }
        // Disable is always at index 0, so listTracks[i] appears at row index i + 1.
        val rows = listOf(TrackRowInterface.Disable(disableTrack)) + listTracks.map { TrackRowInterface.Item(it) }
        // Because Disable is prepended, the first row is always the Disable row, which matches the
        // initial focusedIndex of 0.
        val initialFocusedTrack = rows.firstOrNull()?.track ?: disableTrack

        // Created once per dialog and keyed to nothing. It holds the focused item and index, and
        // its scroll lambda centers a row index using the 64-dp row slot.
        val mySubtitleFocusInterfaceImpl = remember {
            FocusInterfaceImpl<Track>(
                focusedItemOnGrid = MutableStateFlow(initialFocusedTrack),
                focusedIndex = MutableStateFlow(0),
                focusElement = NewFocusElement.SubtitleList,
                scrollInterface = ScrollToIndexInterfaceImpl { myIndex ->
                    lazyListState.scrollCenterManualAndAuto(
                        myIndex,
                        trackItemHeight + 2 * trackItemPadding, 0,
                        rows.size * dpToPxMultiplatform(trackItemHeight + 2 * trackItemPadding).toInt()
                    )
                }
            ) { AlternateFocus() }
        }
        // Read when drawing rows to decide which one gets the focus border and scale.
        val focusUiState = mySubtitleFocusInterfaceImpl.collectFocusUiState()

        // Selects the native focus path for the zone, the items and the bring-into-view wrapper.
        val tracksNative = hasFocusNeed
        val tracksZoneModifier = if (tracksNative) {
            // Makes the column a focus zone. atEdge decides when a direction key leaves the list
            // instead of moving within it. restoreFallback re-focuses the row at the stored
            // focusedIndex, or the default requester if none is registered for that index.
            Modifier.focusZoneAnchor(
                zone = NewFocusElement.SubtitleList,
                edges = { mySubtitleFocusInterfaceImpl.alternateFocus.asNativeEdges() },
                atEdge = { direction ->
                    val idx = mySubtitleFocusInterfaceImpl.focusedIndex.value
                    when (direction) {
                        // With 4 rows, Up leaves the list only from index 0, Down only from index
                        // 3, and Left or Right always leave.
                        FocusDirection.Up -> idx <= 0
                        FocusDirection.Down -> idx >= rows.size - 1
                        FocusDirection.Left, FocusDirection.Right -> true
                        else -> false
                    }
                },
                onBack = onBack,
                restoreFallback = {
                    val specificZone = NewFocusElement.SubtitleList
                    val requester = ZoneItemRequesters.get(
                        specificZone,
                        mySubtitleFocusInterfaceImpl.focusedIndex.value
                    )
                    requester ?: FocusRequester.Default
                },
            )
        } else Modifier

        // List Container - Full width with equal padding (Disable + tracks use identical row layout)
        val listContent = @Composable {
            // The zone modifier is attached to the column itself, so edge checks and restore apply
            // to the whole list.
            MyLazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(tracksZoneModifier),
                contentPadding = PaddingValues(horizontal = 24.dp),
                state = lazyListState,
            ) {
                // The index here is the same row index used by the focus state and by atEdge.
                itemsIndexed(rows) { index, row ->
                    val interactionSourceYEdit = remember { MutableInteractionSource() }

                    // Compares against the selected track by equality, so at most the matching
                    // Item rows, or Disable when nothing is selected, show as selected.
                    val isSelected = when (row) {
                        is TrackRowInterface.Disable -> selectedTrack == null
                        is TrackRowInterface.Item -> selectedTrack == row.track
                    }

                    // Shared by the native focus click and the pointer/TV click, so both paths
                    // behave the same.
                    val onclickTrack: () -> Unit = {
                        when (row) {
                            is TrackRowInterface.Disable -> {
                                // If tracks are already disabled, clicking Disable does nothing
                                // and the dialog stays open.
                                if (selectedTrack != null) {
                                    disableTracks()
                                    onBack()
                                }
                            }

                            is TrackRowInterface.Item -> {
                                // Item rows are built only from listTracks, so their track is a T
                                // even though it is typed more widely here.
                                @Suppress("UNCHECKED_CAST")
                                onClickedTrack(row.track as T)
                                // Closes the dialog after the choice is reported.
                                onBack()
                            }
                        }
                    }

                    // One shape is used for both clipping and the focus border, so the outline
                    // matches the clipped bounds.
                    val itemShape: Shape = ShapeType.Medium.getShape()

                    // The 8-dp padding sits outside the 48-dp height, giving the 64-dp slot
                    // assumed by the scroll math.
                    TrackItem(
                        track = row.track,
                        modifier = Modifier
                            .padding(vertical = trackItemPadding.dp)
                            .height(trackItemHeight.dp)
                            .fillMaxWidth()
                            .clip(itemShape)
                            .then(
                                if (tracksNative) {
                                    // Registers this row in the SubtitleList zone under its row
                                    // index, sharing the interaction source with the border and
                                    // the click handler.
                                    Modifier.nativeFocusItem(
                                        zone = NewFocusElement.SubtitleList,
                                        index = index,
                                        item = row.track,
                                        interactionSource = interactionSourceYEdit,
                                        onClick = { _, _, _ -> onclickTrack() },
                                        onFocused = { focusIndex, trackG ->
                                            trackG?.let {
                                                // The state is updated before moving, so
                                                // focusedIndex, which atEdge and restoreFallback
                                                // read, already matches the newly focused row.
                                                mySubtitleFocusInterfaceImpl.updateFocusStateMinimal(
                                                    focusIndex,
                                                    trackG
                                                )
                                                // Scrolls the list to bring the focused row toward
                                                // the center, using the remembered scope.
                                                mySubtitleFocusInterfaceImpl.moveWithinList(
                                                    focusIndex,
                                                    trackG,
                                                    scope,
                                                    true
                                                )
                                            }
                                        }
                                    )
                                } else {
                                    // Without native focus, the row relies only on the shared
                                    // interaction source for its border and clicks.
                                    Modifier
                                }
                            )
                            .borderAndScaleFocus(
                                isFocused = FocusInterfaceImpl.isItemFocused(focusUiState, index),
                                shape = itemShape,
                                interactionSource = interactionSourceYEdit
                            )
                            .myCombinedClickableTvAndMobile(
                                onClick = { _ ->
                                    onclickTrack()
                                },
                                interactionSource = interactionSourceYEdit,
                            ),
                        isSelected = isSelected,
                        index = index,
                        colorsForPlayer = colorsForPlayer,
                        isDisable = row is TrackRowInterface.Disable
                    )
                }
            }
        }
        // With native focus, bring-into-view requests are centered vertically with no extra
        // padding.
        if (tracksNative) {
            ProvideCenterBringIntoView(
                PaddingValues(0.dp),
                Orientation.Vertical
            ) {
                listContent()
            }
        } else {
            // Without native focus, the list is shown without the centering wrapper.
            listContent()
        }
    }
}
