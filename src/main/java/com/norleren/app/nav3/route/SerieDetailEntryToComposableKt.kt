/*
 * Registers the navigation entry for a series detail key. It sets shared-element transitions for
 * forward, pop and predictive-back navigation, loads the series through a view model keyed by
 * series id and app locale, and renders either a scanning animation or the detail screen. After
 * loading, a timed check shows an error snackbar and navigates back when no detail or no playable
 * episodes arrived. From the detail screen, a season click pushes a season detail key built from
 * this key's data. A season long click opens a side menu of download options only when at least
 * one episode in that season is downloadable.
 */
package com.norleren.app.nav3.route

import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.metadata
import androidx.navigation3.ui.NavDisplay

import com.norleren.app.appLevel.staticComposition.LocalSideOptionMenuInterfaceImpl
import com.norleren.app.appLevel.staticComposition.LocalSnackBarManagerImpl
import com.norleren.app.data.generic.dataItemGridType.MySerie
import com.norleren.app.data.generic.dataItemGridType.PlayableEpisode
import com.norleren.app.models.category.buildCategoryViewModelActions
import com.norleren.app.models.detailOtt.UnifiedDetailViewModel
import com.norleren.app.models.detailOtt.hasPlayableEpisodes
import com.norleren.app.models.detailOtt.serieFor
import com.norleren.app.models.drawer.MyDrawerViewModel
import com.norleren.app.models.grid.GridViewModel
import com.norleren.app.models.offlinemedia.OfflineMediaCoordinator
import com.norleren.app.nav3.Nav3
import com.norleren.app.nav3.helper.handleGenericDataGridLongClick
import com.norleren.app.nav3.key.NavKey
import com.norleren.app.nav3.key.SeasonDetailKey
import com.norleren.app.nav3.key.SerieDetailKey
import com.norleren.app.ui.composable.global.generic.pager.MyAnimation
import com.norleren.app.ui.composable.global.generic.pager.enterTransition
import com.norleren.app.ui.composable.global.generic.pager.exitTransition
import com.norleren.app.ui.composable.ott.Scan_Animation
import com.norleren.app.ui.composable.serie.MySerieDetailScreen
import com.norleren.app.ui.composable.serie.episodes.createSeasonSidePanelOptions
import com.norleren.app.ui.contextmenu.BottomSheetMenuContent
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement
import com.norleren.app.utils.localization.LocalAppLocale

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.empty_data
import ixlatia.composeapp.generated.resources.no_episodes
import ixlatia.composeapp.generated.resources.season_number

import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

import kotlinx.coroutines.delay

/**
 * The grid view model is passed to the context menu handler as the playable item view model. The
 * drawer view model is used only to build the category actions.
 */
fun EntryProviderScope<NavKey>.serieDetailEntryToComposable(
    gridViewModel: GridViewModel,
    myDrawerViewModel: MyDrawerViewModel,
) {
    entry<SerieDetailKey>(
        metadata = metadata {
            // On forward navigation, the entering and leaving content both use the shared element
            // reveal animation together.
            put(NavDisplay.TransitionKey) {
                enterTransition(MyAnimation.SharedElementReveal) togetherWith
                    exitTransition(MyAnimation.SharedElementReveal)
            }

            put(NavDisplay.PopTransitionKey) {
                popTransformLeavingPlayer {
                    enterTransition(MyAnimation.SharedElementQuickFade) togetherWith
                        exitTransition(MyAnimation.SharedElementQuickFade)
                }
            }

            // Predictive back gestures get the same quick fade as a regular pop, and the lambda's
            // argument is ignored.
            put(NavDisplay.PredictivePopTransitionKey) { _ ->
                popTransformLeavingPlayer {
                    enterTransition(MyAnimation.SharedElementQuickFade) togetherWith
                        exitTransition(MyAnimation.SharedElementQuickFade)
                }
            }
        }
    ) { key: SerieDetailKey ->
        val unifiedDetailViewModel: UnifiedDetailViewModel =
            koinViewModel<UnifiedDetailViewModel>()
        // Collecting with lifecycle awareness means the composition follows view model updates
        // only while the lifecycle is at least started.
        val state by unifiedDetailViewModel.state.collectAsStateWithLifecycle()
        val sideOptionMenu = LocalSideOptionMenuInterfaceImpl.current
        val snackBarManager = LocalSnackBarManagerImpl.current
        val scope = rememberCoroutineScope()
        val offlineMediaCoordinator = koinInject<OfflineMediaCoordinator>()

        // The actions are remembered, so they are built once for this entry rather than on every
        // recomposition.
        val actions = remember { buildCategoryViewModelActions(myDrawerViewModel) }
        // This returns a handler that is used below as the favorite action, opening the generic
        // context menu for the grid item outside the player.
        val openContextMenu = handleGenericDataGridLongClick(
            categoryViewModelActions = actions,
            isFromPlayer = false,
            sideOptionMenuInterfaceImpl = sideOptionMenu,
            abstractPlayableItemViewModel = gridViewModel,
            scope = scope,
        )
        val language = LocalAppLocale.current
        val emptyDataMessage = stringResource(Res.string.empty_data)
        val noEpisodesMessage = stringResource(Res.string.no_episodes)
        // The lambda is remembered, so the same instance is reused across recompositions and by
        // the delayed check in the effect below.
        val onBack: () -> Unit = remember { { Nav3.onBack() } }

        // The effect is keyed on series id and language, so changing either one cancels the
        // pending check and starts a fresh load and a new timer.
        LaunchedEffect(key.serieId, language) {
            unifiedDetailViewModel.loadSerie(key.serieId, language)
            // Give the load time to finish, then leave if nothing playable arrived.
            delay(3000)
            // This reads the view model's current state value rather than the collected state,
            // because the check needs the value as it stands after the delay.
            val detail = unifiedDetailViewModel.state.value.serieFor(key.serieId)?.detail
            // For example, if after 3000 ms the detail exists but has no playable episodes, the
            // no-episodes message shows and onBack runs. If playable episodes arrived, the effect
            // returns without navigating.
            when {
                detail == null -> snackBarManager.showError(emptyDataMessage)
                !detail.hasPlayableEpisodes() -> snackBarManager.showError(noEpisodesMessage)
                else -> return@LaunchedEffect
            }
            onBack()
        }
        // Only series and playable episode items render anything, and every other item type leaves
        // the entry empty.
        when (key.myGenericDataItemGrid) {
            is MySerie,
            is PlayableEpisode,
                -> {
                val serieState = state.serieFor(key.serieId)
                val detail = serieState?.detail
                // The scan animation shows until the state holds a detail with playable episodes.
                // The early return also guarantees that detail is non-null inside the lambdas
                // below.
                if (detail == null || !detail.hasPlayableEpisodes()) {
                    return@entry Scan_Animation(
                        modifier = Modifier.fillMaxSize(),
                        itemData = key.myGenericDataItemGrid,
                    )
                }

                // The season click and long click both use the season id chosen on this screen,
                // and the pushed season key copies the query item, series id, grid item and
                // credential type unchanged.
                MySerieDetailScreen(
                    onBack = onBack,
                    itemData = key.myGenericDataItemGrid,
                    onSeasonClick = { seasonId ->
                        Nav3.push(
                            SeasonDetailKey(
                                seasonId = seasonId,
                                queryItemGrid = key.queryItemGrid,
                                serieId = key.serieId,
                                myGenericDataItemGrid = key.myGenericDataItemGrid,
                                credentialType = key.credentialType,
                            )
                        )
                    },
                    onSeasonLongClick = { seasonId ->
                        val seasonEpisodes = detail.episodes?.get(seasonId).orEmpty()
                        val hasAnyDownloadable = seasonEpisodes.any { ep ->
                            offlineMediaCoordinator.isDownloadable(ep)
                        }
                        if (hasAnyDownloadable) {
                            // The menu opens without pushing content and is given the season list
                            // as the element to return focus to.
                            sideOptionMenu.openMenu(
                                uiScope = scope,
                                pushContent = false,
                                returnFocusElement = NewFocusElement.SeasonList,
                            ) {
                                // This onBack shadows the outer one: it closes the side menu and
                                // refocuses the season list instead of leaving the detail screen.
                                val onBack: () -> Unit = remember {
                                    {
                                        sideOptionMenu.closeMenu(scope)
                                        MyFocusManager.requestFocus(
                                            NewFocusElement.SeasonList,
                                            "season download sheet onBack"
                                        )
                                    }
                                }
                                // Keyed on Unit, this moves focus into the menu row once, when the
                                // sheet content first composes.
                                LaunchedEffect(Unit) {
                                    MyFocusManager.requestFocus(
                                        NewFocusElement.SideOptionMenuRow,
                                        "season download sheet open"
                                    )
                                }
                                // The season id is formatted into the season number title. The
                                // season's episodes, the shared snackbar manager and the menu's
                                // onBack go to the option builder. A blank detail title or cover
                                // falls back to the grid item's name or cover.
                                BottomSheetMenuContent(
                                    title = stringResource(Res.string.season_number, seasonId),
                                    options = createSeasonSidePanelOptions(
                                        episodes = seasonEpisodes,
                                        snackBarManagerImpl = snackBarManager,
                                        onBack = onBack,
                                        serieTitle = detail.title.ifBlank { key.myGenericDataItemGrid.name },
                                        serieCover = detail.cover.ifBlank { key.myGenericDataItemGrid.cover },
                                    ),
                                    onBack = onBack,
                                )
                            }
                        }
                    },
                    onFavoriteClick = { openContextMenu(key.myGenericDataItemGrid) },
                    serieDetailData = detail,
                    isEnriching = serieState!!.enriching,
                    focusedSeasonId = key.focusedSeasonId,
                )
            }

            else -> {}
        }
    }

}
