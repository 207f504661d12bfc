/*
 * Builds the screen for an offline series by loading its episodes from the offline repository,
 * showing them in the season details screen and copying them, grouped by season, into the shared
 * series view model. The episode list starts empty and reloads when the route changes. The copy
 * into the view model runs again each time the list changes. Pressing an episode passes it and the
 * route to Nav3's player launcher.
 */
package com.norleren.app.nav3.route

import androidx.navigation3.runtime.EntryProviderScope
import com.norleren.app.nav3.key.NavKey

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import com.norleren.app.commonClass.plateform.PlatformInfo
import com.norleren.app.data.detail.SerieDetailData
import com.norleren.app.data.generic.dataItemGridType.MyEpisode
import com.norleren.app.data.generic.dataItemGridType.PlayableEpisode
import com.norleren.app.models.serie.SerieViewModel
import com.norleren.app.nav3.Nav3
import com.norleren.app.nav3.key.OfflineSerieDetailKey
import com.norleren.app.repository.OfflineMediaRepository
import com.norleren.app.ui.composable.serie.seasonDetails.SeasonDetailsScreen
import org.koin.compose.currentKoinScope
import org.koin.compose.viewmodel.koinViewModel

/**
 * Loads the series episodes from local storage via [com.norleren.app.repository.OfflineMediaRepository]
 * and displays them in [SeasonDetailsScreen].
 */
internal val offlineSerieDetailEntryLambda: @Composable (OfflineSerieDetailKey) -> Unit = { route ->

    val scope = currentKoinScope()
    val offlineMediaRepository = remember(scope) { scope.get<OfflineMediaRepository>() }

    val serieViewModel = koinViewModel<SerieViewModel>()
    val platformInfo = remember { PlatformInfo() }

    val episodes by produceState(initialValue = emptyList<MyEpisode>(), route) {
        // The load runs in produceState's coroutine, so the screen first renders with no episodes
        // and season "0" until the repository returns.
        value = offlineMediaRepository.getOfflineEpisodesForSerie(
            mediaSourceId = route.mediaSourceId,
            serieStreamId = route.serieStreamId,
        )
    }

    // Publish the loaded episodes, grouped by season, to the series view model
    LaunchedEffect(episodes) {
        // This skips the initial empty list, and an empty result, so the view model is never
        // overwritten with an empty series.
        if (episodes.isNotEmpty()) {
            // Episodes with no season number fall under key "0", the same default the screen uses;
            // seasons 1, 1 and null give the keys "1" and "0".
            val seasons = episodes.groupBy { (it.season ?: 0).toString() }
            serieViewModel.saveSerie(
                SerieDetailData(
                    title       = route.serieTitle,
                    episodes    = seasons,
                )
            )
        }
    }

    val onBack = remember { { Nav3.onBack.invoke() } }
    val onPlay = remember(route) {
        { episode: MyEpisode -> Nav3.launchStreamOnPlayer(PlayableEpisode(episode), route) }
    }

    SeasonDetailsScreen(
        onBack          = onBack,
        cover           = route.serieCover,
        seasonId        = (episodes.firstOrNull { it.id == route.focusedEpisodeId } ?: episodes.firstOrNull())
            ?.season?.toString() ?: "0",
        episodes        = episodes,
        onEpisodeClick  = onPlay,
        platformInfo    = platformInfo,
        focusedEpisodeId = route.focusedEpisodeId,
        serieTitle      = route.serieTitle,
    )
}

/** Registers OfflineSerieDetailKey entries; the key carries the series and its source. */
fun EntryProviderScope<NavKey>.offlineSerieDetailEntryToComposable() {
    entry<OfflineSerieDetailKey> { offlineSerieDetailEntryLambda(it) }
}
