/*
 * Renders the immersive VOD grid by handing everything to ImmersiveModeContent and filling its
 * hero slot with details for the focused film. One ImmersiveDetailController is built per
 * composition and started once. Each focus change passes the item's media source and stream ids to
 * the controller. The hero then reads the controller's state flow to show the fetched details, or
 * the grid item's own name and cover until they arrive.
 */
package com.norleren.app.ui.composable.grid.immersive

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.norleren.app.data.category.MyCategory
import com.norleren.app.data.credential.CredentialType
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.MyVod
import com.norleren.app.ktor.XstreamApiInterface
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.immersive.ImmersiveDetailController
import com.norleren.app.presentation.layoutManager.enumdir.ContentLayout
import com.norleren.app.repository.CredentialRepository
import com.norleren.app.response.vodstream.detail.toMyVodDetailData
import com.norleren.app.utils.LazyPagingItems
import kotlinx.coroutines.CancellationException
import org.koin.compose.koinInject

/**
 * VOD-variant i immersiv-modus. Wrapper [ImmersiveModeContent] og fylder
 * mikro-zonen med [ImmersiveVodHero], som henter film-detaljer reaktivt på hvert fokus.
 */
@Composable
fun ImmersiveVodContent(
    onClickItem: (Int, Any, Boolean) -> Unit,
    onMyGenericDataItemGridLongClick: (MyGenericDataItemGrid) -> Unit,
    isSearch: Boolean,
    hasFocusNeed: Boolean,
    onBack: () -> Unit,
    openDrawer: (() -> Unit)?,
    lazyPagingItems: LazyPagingItems<MyGenericDataItemGrid>,
    focusInterfaceImpl: FocusInterfaceImpl<MyGenericDataItemGrid>,
    myCategory: MyCategory,
    contentLayout: ContentLayout,
    scrollableState: Any,
    columnNumber: Int,
    myGenericDataItemGrid: MyGenericDataItemGrid?,
) {
    // The controller gets this composition-bound scope, so its work ends when the composable
    // leaves the composition.
    val scope = rememberCoroutineScope()
    val xtreamApi: XstreamApiInterface = koinInject()
    val credentialRepository: CredentialRepository = koinInject()

    // getVodInfoFromApi er en ren (credential, baseUrl, streamId)-fetch, så controlleren
    // henter detaljerne for ét enkelt stream ad gangen.
    val controller = remember(xtreamApi, credentialRepository) {
        // The fetch lambda yields null, meaning no details, when the credential lookup fails or
        // the credential is not CredentialType.Xtream.
        ImmersiveDetailController(scope, fetch = { mediaSourceId, streamId ->
            val credential = runCatching {
                // A CancellationException is rethrown instead of swallowed by runCatching, so
                // cancelling the coroutine still stops the fetch; any other failure becomes null.
                credentialRepository.getById(mediaSourceId)
            }.onFailure { if (it is CancellationException) throw it }.getOrNull() as? CredentialType.Xtream ?: return@ImmersiveDetailController null
            val baseUrl = credential.serverInfo.serverProtocol + "://" + credential.serverInfo.url
            xtreamApi.getVodInfoFromApi(
                username = credential.userInfo.username,
                password = credential.userInfo.password,
                port = credential.serverInfo.port ?: "",
                url = baseUrl,
                vodId = streamId
            )?.toMyVodDetailData(null)
        })
    }
    // Keyed on the controller, so start runs once per controller instance and again only if
    // remember builds a new one.
    LaunchedEffect(controller) { controller.start() }

    ImmersiveModeContent(
        onClickItem = onClickItem,
        onMyGenericDataItemGridLongClick = onMyGenericDataItemGridLongClick,
        isSearch = isSearch,
        hasFocusNeed = hasFocusNeed,
        onBack = onBack,
        openDrawer = openDrawer,
        lazyPagingItems = lazyPagingItems,
        focusInterfaceImpl = focusInterfaceImpl,
        myCategory = myCategory,
        contentLayout = contentLayout,
        scrollableState = scrollableState,
        columnNumber = columnNumber,
        myGenericDataItemGrid = myGenericDataItemGrid,
        // The hero paints its own backdrop.
        backdrop = {},
    ) { focused ->
        val vod = focused as? MyVod
        // Reruns only when the focused ids change; focusing a non-MyVod item passes two nulls to
        // onFocused.
        LaunchedEffect(vod?.mediaSourceId, vod?.streamId) {
            controller.onFocused(vod?.mediaSourceId, vod?.streamId)
        }
        // Collected inside the hero slot, so only the hero recomposes when fetched details change.
        val detailData by controller.state.collectAsState()
        val detail = detailData.detail
        // Backdrop fra de hentede detaljer; falder tilbage til plakaten øjeblikkeligt.
        val backdropUrl = detail?.calculatedBackdropUrl?.takeIf { it.isNotBlank() } ?: vod?.cover
        // The backdrop comes from detail.calculatedBackdropUrl when it is non-blank, otherwise
        // vod.cover. For example, while detail is still null, the cover is shown.
        ImmersiveVodHero(detail = detail, fallbackTitle = vod?.name, backdropUrl = backdropUrl)
    }
}
