package com.norleren.app.ui.composable.grid.immersive

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.collectAsState

import com.norleren.app.data.category.MyCategory
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.StreamWithProgramme
import com.norleren.app.ktor.XstreamApiInterface
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.programme.ImmersiveEpgController
import com.norleren.app.presentation.layoutManager.enumdir.ContentLayout
import com.norleren.app.repository.CredentialRepository
import com.norleren.app.repository.EpgProgrammeRepository
import com.norleren.app.utils.LazyPagingItems

import org.koin.compose.currentKoinScope

/**
 * Immersive channel mode: the channel grid with the focused channel's EPG shown in the hero.
 * Drives the regular grid through [ImmersiveModeContent]; only what's rendered in the hero differs.
 */
@Composable
fun ImmersiveChannelContent(
    onClickItem: (position: Int, item: Any, screens: Boolean) -> Unit,
    onMyGenericDataItemGridLongClick: (myGenericDataItemGrid: MyGenericDataItemGrid) -> Unit,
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
    myGenericDataItemGrid: MyGenericDataItemGrid?
) {
    val scope = rememberCoroutineScope()
    val koin = currentKoinScope()
    // Keyed on the Koin scope so the lookups are not repeated on every recomposition and are
    // resolved again only if that scope changes.
    val xtream = remember(koin) { koin.get<XstreamApiInterface>() }
    val svc = remember(koin) { koin.get<CredentialRepository>() }
    val repo = remember(koin) { koin.get<EpgProgrammeRepository>() }
    // Rebuilt only when one of the three dependencies changes, so focus changes and recompositions
    // keep the same controller and its state. Its work runs in the composition's scope, which is
    // cancelled when this content leaves the screen.
    val epg = remember(xtream, svc, repo) { ImmersiveEpgController(xtream, svc, repo, scope) }
    // Keyed on the controller, so start runs once per instance and again only after the controller
    // is replaced.
    LaunchedEffect(epg) { epg.start() }

    // The hero is the only part that differs here.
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
        // The hero paints its own field, so no backdrop is drawn under it.
        backdrop = {},
        // Hero for the focused grid item.
        hero = { item ->
            // Channel context (id + cover) straight from the focused item, so the EPG follows focus
            // while scrolling.
            val ch = item as? StreamWithProgramme
            LaunchedEffect(ch?.mediaSourceId, ch?.streamId) { epg.onChannelFocused(ch) }
            val state by epg.state.collectAsState()
            ImmersiveHero(
                epg = state,
                channelLogoUrl = ch?.cover,
                channelName = ch?.name,
            )
        }
    )
}
