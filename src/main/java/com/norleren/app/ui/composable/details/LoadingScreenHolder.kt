/*
 * Shows a scan animation under a transparent top bar while a shared detail view model loads
 * details for one grid item. When the item's details load, the screen sends the user to the VOD or
 * series detail screen, and on failure it goes back with an error snackbar. The view model's state
 * picks the branch: Idle starts the download and records a start time, and Loading records that
 * time if it is still unset. Success waits out what is left of a minimum display time and then
 * navigates by data type. Error shows a snackbar and calls onBack. When the screen leaves
 * composition, the view model's detail state is reset.
 */
package com.norleren.app.ui.composable.details

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import co.touchlab.kermit.Logger
import com.norleren.app.appLevel.staticComposition.LocalScreenSizeInfo
import com.norleren.app.appLevel.staticComposition.LocalSnackBarManagerImpl
import com.norleren.app.commonClass.plateform.PlatformInfo
import com.norleren.app.data.credential.CredentialType
import com.norleren.app.data.detail.SerieDetailData
import com.norleren.app.data.detail.VodDetailData
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.models.detailOtt.DetailFetchError
import com.norleren.app.models.detailOtt.GenericDetailViewModel
import com.norleren.app.models.detailOtt.GenericDetailViewState
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.ui.composable.global.TitleTopBarTransparent
import com.norleren.app.ui.composable.global.generic.common.BackIcon
import com.norleren.app.ui.composable.ott.Scan_Animation
import com.norleren.app.ui.composable.start.BuildEndIcons
import com.norleren.app.utils.NewFocusElement
import com.norleren.app.utils.ui.dimensions.ScreenSizeInfo
import kotlin.time.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.detail_error_network
import ixlatia.composeapp.generated.resources.detail_error_provider_unavailable
import ixlatia.composeapp.generated.resources.detail_error_timeout
import ixlatia.composeapp.generated.resources.detail_error_unknown
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

/**
 * Entry composable for the loading step; itemData and credentialType go unchanged to the download
 * call, and the two navigate callbacks get the loaded detail data.
 */
@Suppress("LocalVariableName")
@Composable
fun LoadingScreenHolder(
    onBack: () -> Unit,
    itemData: MyGenericDataItemGrid,
    credentialType: CredentialType.Xtream,
    platformInfo: PlatformInfo,
    navigateToVodDetail: (VodDetailData) -> Unit,
    navigateToSerieDetail: (SerieDetailData) -> Unit,
) {
    val className = "LoadingScreenHolder"
    val log = remember { Logger(Logger.config, className) }

    // Fails at once if no owner is provided, because the view model below is scoped to this owner
    // rather than to the composable.
    val viewModelStoreOwner = LocalViewModelStoreOwner.current
        ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")

    val genericDetailViewModel =
        koinViewModel<GenericDetailViewModel>(viewModelStoreOwner = viewModelStoreOwner)
    // Collects the state only while the lifecycle is at least STARTED, and each new state
    // recomposes the when block below.
    val detailViewState by genericDetailViewModel.detailViewState.collectAsStateWithLifecycle()

    val scope: CoroutineScope = rememberCoroutineScope()
    val screenSizeInfo: ScreenSizeInfo = LocalScreenSizeInfo.current
    // Track download start time to ensure a minimum loading display time
    var loadingStartTime by remember { mutableStateOf<Long?>(null) }
    val snackBarManager = LocalSnackBarManagerImpl.current
    // Minimum time the loading screen stays visible, in ms
    val minDisplayDuration = 1400L
    // The same null value is passed as the down focus target to both BackIcon and BuildEndIcons.
    val focusElementDown = null

    TitleTopBarTransparent(
        onBack = onBack,
        navigationIcon = {
            BackIcon(
                onBack = onBack,
                alternateFocus = AlternateFocus(
                    down = focusElementDown,
                ),
            )
        },
        endIcon = {
            BuildEndIcons(
                scope,
                focusElementDown,
                NewFocusElement.BackButton,
                onBack,
                false,
                null,
            )
        },
        contentAlignment = Alignment.Center,
        contentScrollable = false,
        content = {
            Box(
                modifier =
                    Modifier
                        .height(screenSizeInfo.hDP)
                        .width(screenSizeInfo.wDP),
                contentAlignment = Alignment.TopStart,
            ) {
                Scan_Animation(
                    itemData = itemData,
                    modifier = Modifier.Companion.fillMaxSize(),
                )
            }

            when (val vmState = detailViewState) {
                GenericDetailViewState.Idle -> {
                    // Keyed on Unit, so the download starts once per entry into the Idle branch.
                    // The start time is set before the call so the elapsed time covers the whole
                    // download.
                    LaunchedEffect(key1 = Unit) {
                        log.d("onClickItem -> Idle --> downloadAndDisplayDetails")
                        loadingStartTime = Clock.System.now().toEpochMilliseconds()
                        genericDetailViewModel.downloadAndDisplayDetails(
                            itemGrid = itemData,
                            connectedXtreamSource = credentialType,
                        )
                    }
                }

                GenericDetailViewState.Loading -> {
                    // Already loading — record the start time if not set yet
                    LaunchedEffect(key1 = Unit) {
                        // Covers a screen that first composes while the view model is already
                        // loading. Without this, Success would treat the elapsed time as 0 and
                        // wait the full 1400 ms.
                        if (loadingStartTime == null) {
                            loadingStartTime = Clock.System.now().toEpochMilliseconds()
                        }
                    }
                }

                is GenericDetailViewState.Success -> {
                    LaunchedEffect(key1 = Unit) {
                        // Calculate remaining wait time
                        val startTime = loadingStartTime
                        // For example, Success at 600 ms gives 800 ms of waiting, while Success at
                        // 2000 ms gives -600, which is clamped to 0, so navigation happens at
                        // once.
                        val elapsedTime = if (startTime != null) {
                            Clock.System.now().toEpochMilliseconds() - startTime
                        } else {
                            0L
                        }

                        val remainingWaitTime = (minDisplayDuration - elapsedTime).coerceAtLeast(0L)

                        log.d("Success after ${elapsedTime}ms, waiting ${remainingWaitTime}ms more")

                        // Wait for remaining time if needed
                        if (remainingWaitTime > 0) {
                            delay(remainingWaitTime)
                        }

                        // Reads detailViewState again after the delay rather than the vmState
                        // captured before it. Then it picks the navigation callback from the
                        // runtime type of the loaded data.
                        when (val success = (detailViewState as GenericDetailViewState.Success).data) {
                            is VodDetailData -> navigateToVodDetail(success)
                            is SerieDetailData -> navigateToSerieDetail(success)
                        }
                    }
                }

                is GenericDetailViewState.Error -> {
                    val error = detailViewState as GenericDetailViewState.Error
                    // stringResource is a composable call, so the label is resolved here in
                    // composition; the LaunchedEffect block below can't call composables.
                    val reasonLabel = stringResource(
                        when (error.reason) {
                            // Each DetailFetchError value maps to its own string resource, and the
                            // label becomes the snackbar title.
                            DetailFetchError.ProviderUnavailable -> Res.string.detail_error_provider_unavailable
                            DetailFetchError.Timeout -> Res.string.detail_error_timeout
                            DetailFetchError.Network -> Res.string.detail_error_network
                            DetailFetchError.Unknown -> Res.string.detail_error_unknown
                        }
                    )
                    // Runs once per entry into the Error branch: it shows the mapped label with
                    // the provider's detail text, then leaves the screen.
                    LaunchedEffect(key1 = Unit) {
                        snackBarManager.showError(
                            title = reasonLabel,
                            subtitle = error.providerDetail,
                        )
                        onBack()
                    }
                }
            }
        },
    )

    // The view model is held by the store owner and can outlive this composable. Resetting its
    // detail state when the composable is disposed keeps the view model from still holding this
    // item's result after the screen is gone.
    DisposableEffect(key1 = Unit) {
        onDispose {
            log.d("onClickItem --> onDispose")
            genericDetailViewModel.resetDetailViewState()
        }
    }
}
