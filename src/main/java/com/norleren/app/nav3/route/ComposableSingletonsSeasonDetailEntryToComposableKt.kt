/*
 * Shows the season detail screen for a SeasonDetailKey. It gets a SerieViewModel from Koin, scoped
 * to the current ViewModelStoreOwner, and collects the series flow for key.serieId. From that
 * state it works out which season to show, then takes that season's episodes, the cover (empty
 * text when info is null) and the title. These go to SeasonDetailsScreen, along with callbacks
 * that navigate back or start playback of an episode. Because the series state is collected as
 * State, the screen recomposes with fresh data whenever the flow emits.
 */
package com.norleren.app.nav3.route

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.norleren.app.commonClass.plateform.PlatformInfo
import com.norleren.app.data.generic.dataItemGridType.MyEpisode
import com.norleren.app.data.generic.dataItemGridType.PlayableEpisode
import com.norleren.app.models.serie.SerieViewModel
import com.norleren.app.nav3.Nav3
import com.norleren.app.nav3.key.SeasonDetailKey
import com.norleren.app.ui.composable.serie.seasonDetails.SeasonDetailsScreen
import org.koin.compose.viewmodel.koinViewModel

object ComposableSingletonsSeasonDetailEntryToComposableKt {

    /**
     * The lambda is stored once as a field and reused for every SeasonDetailKey. checkNotNull
     * throws IllegalStateException with the given message when no owner is provided.
     */
    @JvmField
    val seasonDetailEntryLambda: @Composable (SeasonDetailKey) -> Unit = { key ->
        val localViewModelStoreOwner: ViewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        val viewModel: SerieViewModel = koinViewModel(
            viewModelStoreOwner = localViewModelStoreOwner
        )

        val serieSource = viewModel.getSerieFlowByParentId(key.serieId).collectAsStateWithLifecycle()

        // Singleton: evitam de recrear la instància a cada recomposició
        val platformInfo = remember { PlatformInfo() }

        // Per defecte, partim dels valors explícitament enviats a la key…
        var effectiveSeasonId = key.seasonId

        // …però si hi ha episodeId, busquem la temporada real que el conté
        if (key.focusedEpisodeId != 0L) {
            // The first season whose list holds the focused episode wins. Example: seasonId 1,
            // focusedEpisodeId 42, episodes {1: [7, 8], 2: [42]} gives 2. When episodes is null or
            // has no match, key.seasonId stays. A focusedEpisodeId of 0 skips the search.
            effectiveSeasonId = serieSource.value.episodes
                ?.entries
                ?.firstOrNull { (_, episodes) ->
                    episodes.any { it.id == key.focusedEpisodeId }
                }
                ?.key
                ?: key.seasonId  // fallback si no el trobem
        }

        val cover = serieSource.value.info?.cover ?: ""
        val episodes = serieSource.value.episodes?.get(effectiveSeasonId) ?: emptyList()
        SeasonDetailsScreen(
            onBack = remember { {
                Nav3.onBack()
            } },
            cover = cover,
            seasonId = effectiveSeasonId,
            episodes = episodes,
            onEpisodeClick = remember(key, viewModel, serieSource) {
                { localEpisode: MyEpisode ->
                    Nav3.launchStreamOnPlayer(PlayableEpisode(localEpisode), key)
                    // Playback is launched before the series is marked as playing.
                    // serieSource.value is read when the click happens, not when the lambda is
                    // built, so the latest emitted series is passed.
                    viewModel.markSerieAsPlaying(serieSource.value)
                }
            },
            platformInfo = platformInfo,
            focusedEpisodeId = key.focusedEpisodeId,
            serieTitle = serieSource.value.title
        )
    }
}
