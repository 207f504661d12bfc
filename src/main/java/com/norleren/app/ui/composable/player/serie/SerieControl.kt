package com.norleren.app.ui.composable.player.serie

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import co.touchlab.kermit.Logger
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.models.player.UiOverlayController
import com.norleren.app.models.serie.SerieViewModel
import org.koin.compose.viewmodel.koinViewModel

/**
 * SerieControl composable function that handles serie playback controls and state management.
 * Adapts the UI based on whether focus-based navigation (TV)
 * or touch-based interaction (Mobile/Tablet) is needed.
 *
 * @param onBack Callback triggered when going back from the serie control.
 * @param onItemClicked Callback triggered when a serie item is clicked.
 * @param uiOverlayController Controller managing UI overlay visibility states.
 * @param itemLoaded Data grid item whose parent id identifies the serie.
 */
@Composable
fun SerieControl(
    onBack: () -> Unit,
    onItemClicked: (Int, Any?, Boolean) -> Unit,
    uiOverlayController: UiOverlayController,
    itemLoaded: MyGenericDataItemGrid,
){
    val viewModel = koinViewModel<SerieViewModel>()
    // Collection pauses while the lifecycle is below STARTED; the value is the latest state for
    // the serie identified by the item's parent id.
    val serieDetailsFlow by viewModel.getSerieFlowByParentId(itemLoaded.parentId.toInt()).collectAsStateWithLifecycle()

    if (hasFocusNeed) {
        SerieControlForTv(
            onBack,
            onItemClicked,
            uiOverlayController,
            serieDetailsFlow
        )
    } else {
        // The mobile controls take no onBack callback; only the TV variant receives it.
        SerieControlsForMobile(
            onItemClicked,
            uiOverlayController,
            serieDetailsFlow
        )
    }

    // Keyed on the collected value, so the effect restarts and logs once for each distinct serie
    // state instead of on every recomposition.
    LaunchedEffect(serieDetailsFlow) {
        Logger.withTag("LaunchedEffect SerieControl").d { serieDetailsFlow.toString() }
    }
}
