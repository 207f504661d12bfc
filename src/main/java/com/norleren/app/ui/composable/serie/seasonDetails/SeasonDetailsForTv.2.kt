package com.norleren.app.ui.composable.serie.seasonDetails

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.norleren.app.appLevel.staticComposition.LocalItemPlaying
import com.norleren.app.data.generic.dataItemGridType.MyEpisode
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.global.focus.ScrollToIndexInterfaceImpl
import com.norleren.app.nav3.decorator.LocalSideInsetBleed
import com.norleren.app.nav3.decorator.bleedIntoSideInsets
import com.norleren.app.ui.composable.global.generic.lazylist.columnAndRow.scrollCenterAuto
import com.norleren.app.utils.NewFocusElement
import com.norleren.app.utils.extension.nullIfBlank
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.MutableStateFlow
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.episode_position
import ixlatia.composeapp.generated.resources.season_number
import org.jetbrains.compose.resources.stringResource

@Composable
private fun SeasonDetailsTvScene(
    onBack: () -> Unit,
    cover: String,
    seasonId: String,
    episodes: List<MyEpisode>,
    onEpisodeClick: (MyEpisode) -> Unit,
    openEpisodeSheet: (MyEpisode) -> Unit,
    focusedEpisodeId: Long = 0L,
    serieTitle: String? = null,
    actions: @Composable RowScope.(MyEpisode) -> Unit
) {
    val itemPlaying = LocalItemPlaying.current

    // Initial row: the requested episode if present, otherwise the first one.
    val seededIndex = remember {
        (episodes.indexOfFirst {
            // Zero means "no target", so an episode whose id is 0 is never matched. A miss gives
            // -1, which is clamped to row 0.
            focusedEpisodeId != 0L && it.id == focusedEpisodeId
        }).coerceAtLeast(0)
    }
    val listState = rememberLazyListState(
        initialFirstVisibleItemIndex = seededIndex
    )
    val episodeScope = rememberCoroutineScope()
    // Built once. Its focused index starts at the same row the list opens on, so focus and scroll
    // agree on first display.
    val focusInterface = remember {
        FocusInterfaceImpl<MyEpisode>(
            data = MutableStateFlow(MyEpisode(id = -1L)),
            focusedIndex = MutableStateFlow(seededIndex),
            currentFocus = NewFocusElement.EpisodeList,
            scrollInterface = ScrollToIndexInterfaceImpl(scroll = { index ->
                listState.scrollCenterAuto(index)
            }),
            altFocus = {
                AlternateFocus(
                    right = NewFocusElement.PlayButton,
                    up = NewFocusElement.BackButton,
                )
            },
        )
    }
    val selectedIndex by focusInterface.focusedIndex.collectAsState()
    val fallbackEpisode = episodes.firstOrNull()
    // The focused index can fall outside a list that shrank, so the first episode is used instead.
    // This is null only for an empty list, which hides the hero pane.
    val heroEpisode = episodes.getOrNull(selectedIndex) ?: fallbackEpisode
    // Lets the effect above read the newest list without being restarted each time the list
    // changes.
    val latestEpisodes by rememberUpdatedState(episodes)


    // Keyed only on the requested id, so a new list alone doesn't restart it. It waits until a
    // list containing that id arrives, and suspends until then if the id never appears. A zero id
    // means nothing was requested.
    LaunchedEffect(focusedEpisodeId) {
        if (focusedEpisodeId == 0L) return@LaunchedEffect
        val target = snapshotFlow { latestEpisodes }.first { eps ->
            eps.any { it.id == focusedEpisodeId }
        }
        // Never -1 here, because first() only returns a list that contains the id.
        val index = target.indexOfFirst { it.id == focusedEpisodeId }
        // Jumps straight to the row with no animation, before focus is restored on it.
        listState.scrollToItem(index)
        focusInterface.restoreSelectionOnEntry(
            index,
            target[index],
            this
        )
    }

    // Hero backdrop follows the focused episode's cover (fallback: season cover).
    var backdropUrl by remember { mutableStateOf(heroEpisode?.cover.nullIfBlank() ?: cover) }

    // Restarts when the list or season cover changes, so it never reads a stale list.
    // collectLatest drops work for indexes that focus has already moved past. A blank episode
    // cover falls back to the season cover.
    LaunchedEffect(episodes, cover) {
        focusInterface.focusedIndex.collectLatest { index ->
            val ep = episodes.getOrNull(index)
            backdropUrl = ep?.cover.nullIfBlank() ?: cover
        }
    }

    // Later children draw above earlier ones, so the scrims must come after the backdrop to sit
    // over it.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {

        // Full-bleed backdrop keyed on the focused episode (fallback: season cover).
        val bleed = LocalSideInsetBleed.current
        EpisodeBackdrop(
            url = backdropUrl,
            fallback = cover,
            modifier = Modifier.bleedIntoSideInsets(bleed)
        )
        BackdropScrims(Modifier.bleedIntoSideInsets(bleed))

        // Two-pane body: dense timeline (left) + hero detail (right), clear of the top bar.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .padding(
                    start = SeasonTvTokens.screenPaddingStart,
                    top = SeasonTvTokens.topBarClearance,
                    end = SeasonTvTokens.screenPaddingHorizontal,
                    bottom = SeasonTvTokens.screenPaddingBottom
                ),
            horizontalArrangement = Arrangement.spacedBy(SeasonTvTokens.paneGap),
            verticalAlignment = Alignment.Top
        ) {
            // Together with the hero's 0.6 weight, this splits the width left after padding and
            // the gap 40/60.
            Column(
                modifier = Modifier
                    .weight(0.4f)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                SeasonHeader(seasonId, serieTitle, episodes.size)

                    EpisodeTimeline(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        episodes = episodes,
                        listState = listState,
                        focusInterface = focusInterface,
                        selectedIndex = selectedIndex,
                        itemPlaying = itemPlaying,
                        onEpisodeClick = onEpisodeClick,
                        openEpisodeSheet = openEpisodeSheet,
                        onBack = onBack,
                        episodeScope = episodeScope
                    )
            }

            if (heroEpisode != null) {
                EpisodeHeroDetail(
                    modifier = Modifier
                        .weight(0.6f)
                        .fillMaxHeight(),
                    episode = heroEpisode,
                    positionLabel = stringResource(
                        Res.string.episode_position,
                        episodeNumberOf(heroEpisode, selectedIndex),
                        episodes.size
                    ),
                    seasonLabel = seasonId.nullIfBlank()?.let {
                        stringResource(Res.string.season_number, it)
                    },
                    actions = { actions(heroEpisode) }
                )
            }
        }
    }
}
