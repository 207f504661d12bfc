/*
 * Registers the Nav3 entry that shows a VOD detail screen. Its metadata picks the push, pop and
 * predictive-pop animations. Its content gets a UnifiedDetailViewModel from Koin, collects that
 * model's state and asks it to load the MyVod held in the key. Long-press handling comes from
 * handleGenericDataGridLongClick, wired to the given GridViewModel and to category actions built
 * from MyDrawerViewModel. Until the state is the Vod variant, the screen shows an empty
 * UnifiedVodDetail, and a key whose item is not a MyVod shows nothing.
 */
package com.norleren.app.nav3.route

import androidx.compose.animation.togetherWith
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.metadata
import androidx.navigation3.ui.NavDisplay
import com.norleren.app.appLevel.staticComposition.LocalSideOptionMenuInterfaceImpl
import com.norleren.app.data.detail.unified.UnifiedVodDetail
import com.norleren.app.data.generic.dataItemGridType.MyVod
import com.norleren.app.models.category.buildCategoryViewModelActions
import com.norleren.app.models.detailOtt.UnifiedDetailState
import com.norleren.app.models.detailOtt.UnifiedDetailViewModel
import com.norleren.app.models.drawer.MyDrawerViewModel
import com.norleren.app.models.grid.AbstractPlayableItemViewModel
import com.norleren.app.models.grid.GridViewModel
import com.norleren.app.nav3.Nav3
import com.norleren.app.nav3.helper.handleGenericDataGridLongClick
import com.norleren.app.nav3.key.NavKey
import com.norleren.app.nav3.key.VodDetailKey
import com.norleren.app.ui.composable.global.generic.pager.MyAnimation
import com.norleren.app.ui.composable.global.generic.pager.enterTransition
import com.norleren.app.ui.composable.global.generic.pager.exitTransition
import com.norleren.app.ui.composable.vod.VodDetailScreen
import com.norleren.app.utils.localization.LocalAppLocale
import org.koin.compose.viewmodel.koinViewModel

/**
 * Nav3 entry for [VodDetailKey]. Loads the unified detail of the [MyVod] carried
 * by the key and renders [VodDetailScreen]. Uses a shared-element reveal on push
 * and a quick fade on pop and predictive pop.
 */
fun EntryProviderScope<NavKey>.vodDetailEntryToComposable(
    gridViewModel: GridViewModel,
    myDrawerViewModel: MyDrawerViewModel,
) {
    entry<VodDetailKey>(
        metadata = metadata {
            // On push, the enter and exit animations run together, both using SharedElementReveal.
            put(NavDisplay.TransitionKey) {
                enterTransition(MyAnimation.SharedElementReveal) togetherWith
                    exitTransition(MyAnimation.SharedElementReveal)
            }
            put(NavDisplay.PopTransitionKey) {
                // A normal pop uses the quick fade passed through popTransformLeavingPlayer, the
                // same as the predictive pop below.
                popTransformLeavingPlayer {
                    enterTransition(MyAnimation.SharedElementQuickFade) togetherWith
                        exitTransition(MyAnimation.SharedElementQuickFade)
                }
            }
            // The Int argument is ignored, so a gesture-driven back gives the same transform as a
            // normal pop.
            put(NavDisplay.PredictivePopTransitionKey) { _: Int ->
                popTransformLeavingPlayer {
                    enterTransition(MyAnimation.SharedElementQuickFade) togetherWith
                        exitTransition(MyAnimation.SharedElementQuickFade)
                }
            }
        }
    ) { key ->
        val unifiedViewModel: UnifiedDetailViewModel = koinViewModel()
        // Collection pauses while the entry's lifecycle is below STARTED, so the screen only takes
        // state updates while visible.
        val unifiedState by unifiedViewModel.state.collectAsStateWithLifecycle()
        val language = LocalAppLocale.current
        val sideOptionMenu = LocalSideOptionMenuInterfaceImpl.current
        // This scope is tied to the entry's composition, so coroutines started by the long-click
        // handler are cancelled when the entry leaves composition.
        val mainScope = rememberCoroutineScope()
        val categoryViewModelActions = remember {
            // With no keys, remember builds the actions once for as long as this entry stays
            // composed.
            buildCategoryViewModelActions(myDrawerViewModel)
        }
        val openContextMenu = handleGenericDataGridLongClick(
            categoryViewModelActions = categoryViewModelActions,
            isFromPlayer = false,
            sideOptionMenuInterfaceImpl = sideOptionMenu,
            abstractPlayableItemViewModel = gridViewModel,
            scope = mainScope,
        )
        // Only a MyVod item produces UI; any other item type leaves this entry blank.
        key.myGenericDataItemGrid.let { itemToPlay ->
            if (itemToPlay is MyVod) {
                // Reload the detail whenever the stream or the UI language changes
                LaunchedEffect(itemToPlay.streamId, language) {
                    // This runs in the effect's coroutine, so a new streamId or language cancels a
                    // load still in progress before the next one starts.
                    unifiedViewModel.loadVod(itemToPlay, language)
                }
                // The cast gives null while the state is any other variant, and the screen then
                // falls back to the defaults passed below.
                val vodState = unifiedState as? UnifiedDetailState.Vod
                // The remember keys keep each callback the same across recompositions: onBack is
                // built once, and the click lambdas are rebuilt only when the item, the key or
                // openContextMenu changes.
                VodDetailScreen(
                    onBack = remember { { Nav3.onBack() } },
                    itemData = itemToPlay,
                    onMyGenericItemClick = remember(itemToPlay, key) {
                        { Nav3.launchStreamOnPlayer(itemToPlay, key, key.queryItemGrid) }
                    },
                    onFavoriteClick = remember(openContextMenu, key) {
                        { openContextMenu(key.myGenericDataItemGrid) }
                    },
                    vodDetailData = vodState?.detail ?: UnifiedVodDetail(),
                    isEnriching = vodState?.enriching ?: false,
                )
            }
        }
    }
}
