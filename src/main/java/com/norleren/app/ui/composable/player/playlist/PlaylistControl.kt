/*
 * Chooses which player control overlay to show for the current playlist item. It takes the playing
 * stream from a composition local or the loaded item, watches the player manager's state and data
 * flows, and asks M3UMediaKind whether the item counts as OTT. OTT items get the VOD controls;
 * anything else gets the stream controls, which receive all the row callbacks and state.
 */
package com.norleren.app.ui.composable.player.playlist

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.IntSize
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.norleren.app.appLevel.staticComposition.LocalItemPlaying
import com.norleren.app.appLevel.staticComposition.LocalPlayerManager
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.MyPlayableStream
import com.norleren.app.data.generic.dataItemGridType.StreamWithProgramme
import com.norleren.app.data.m3u.M3UMediaKind
import com.norleren.app.models.player.PlayerState
import com.norleren.app.models.player.StreamRowScreenState
import com.norleren.app.models.player.UiOverlayController
import com.norleren.app.ui.composable.player.stream.StreamControls
import com.norleren.app.ui.composable.player.vod.VodControl

import kotlinx.coroutines.flow.StateFlow
import kotlin.reflect.KFunction1

@Composable
fun PlaylistControl(
    onBack: () -> Unit,
    onItemClicked: (Int, Any, Boolean) -> Unit,
    onMyGenericDataItemGridLongClick: (MyGenericDataItemGrid) -> Unit,
    updateDimensionLazyRow: KFunction1<IntSize, Unit>,
    streamRowScreenState: StateFlow<StreamRowScreenState>,
    textToSearchGrid: String?,
    getMyStreamRowDataFlow: (item: StreamWithProgramme, type: String?, previousSize: IntSize) -> Unit,
    uiOverlayController: UiOverlayController,
    itemLoaded: MyGenericDataItemGrid
) {

    // Uses the composition-local playing item first, then itemLoaded; if neither is a
    // MyPlayableStream the result is null, and the OTT check runs with a null source.
    val currentPlayingStream = (LocalItemPlaying.current as? MyPlayableStream)
        ?: (itemLoaded as? MyPlayableStream)

    val playerManager = LocalPlayerManager.current
    // Lifecycle-aware collection: any change in state or data recomposes this and can re-key the
    // remember below.
    val state by playerManager.playerState.collectAsStateWithLifecycle()
    val playerData by playerManager.playerStateData.collectAsStateWithLifecycle()
    // Used only as a remember key, so a new source forces the OTT decision to be recomputed.
    val currentSource = currentPlayingStream?.direct_source
    // OTT/VOD content shows the VOD controls, live streams show the stream row controls
    val isOtt = remember(currentSource, state, playerData.duration) {
        // Only Playing or Buffering counts as active; every other player state is passed as
        // inactive.
        val playerActive = state is PlayerState.Playing || state is PlayerState.Buffering
        M3UMediaKind.resolvePlaylistIsOtt(
            directSource = currentPlayingStream?.direct_source,
            playerDurationMs = playerData.duration,
            playerActive = playerActive
        )
    }

    if (isOtt) {
        VodControl(
            onBack = onBack,
            uiOverlayController = uiOverlayController
        )
    } else {
        // Only this branch uses the row, search and click parameters; VodControl takes just onBack
        // and the overlay controller.
        StreamControls(
            onBack = onBack,
            onItemClicked = onItemClicked,
            onMyGenericDataItemGridLongClick = onMyGenericDataItemGridLongClick,
            updateDimensionLazyRow = updateDimensionLazyRow,
            streamRowScreenState = streamRowScreenState,
            textToSearchGrid = textToSearchGrid,
            getMyStreamRowDataFlow = getMyStreamRowDataFlow,
            uiOverlayController = uiOverlayController
        )
    }
}
