package com.norleren.app.ui.composable.serie.seasonDetails

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import com.norleren.app.data.generic.dataItemGridType.MyEpisode
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.offlinemedia.OfflineMediaCoordinator
import com.norleren.app.utils.extension.nullIfBlank
import com.norleren.app.utils.ui.downloader.MyImageDownloader

@Composable
fun SeasonDetailsForTv(
    onBack: () -> Unit,
    cover: String,
    seasonId: String,
    episodes: List<MyEpisode> = emptyList(),
    onEpisodeClick: (MyEpisode) -> Unit = {},
    openEpisodeSheet: (MyEpisode) -> Unit = {},
    focusedEpisodeId: Long,
    serieTitle: String = "",
) {
    // Remembered so one coordinator survives recomposition and is shared by every episode's
    // actions.
    val offlineMedia = remember { OfflineMediaCoordinator() }
    SeasonDetailsTvScene(
        onBack = onBack,
        cover = cover,
        seasonId = seasonId,
        episodes = episodes,
        onEpisodeClick = onEpisodeClick,
        openEpisodeSheet = openEpisodeSheet,
        focusedEpisodeId = focusedEpisodeId,
        serieTitle = serieTitle,
        actions = { episode ->
            SeasonEpisodeActions(
                episode = episode,
                serieTitle = serieTitle,
                cover = cover,
                offlineMedia = offlineMedia,
                onPlay = { onEpisodeClick(episode) },
                onBack = onBack,
            )
        }
    )

}

/* ---------------- Header ---------------- */

@Composable
private fun EpisodeBackdrop(
    url: String,
    fallback: String?,
    modifier: Modifier = Modifier,
) {
    val appearSpec: FiniteAnimationSpec<Float> = tween(480)
    // Keyed on url, so changing the episode crossfades the old backdrop into the new one.
    Crossfade(targetState = url, modifier = modifier) { current ->
        val candidate = current.nullIfBlank() ?: fallback.nullIfBlank()
        if (candidate != null) {
            // Fades the image in once it has loaded.
            var fadeDone by remember(candidate) { mutableStateOf(false) }
            val contentAlpha by animateFloatAsState(
                targetValue = if (fadeDone) 1f else 0f,
                animationSpec = appearSpec,
                label = "seasonEpisodeBackdropAppear",
            )
            MyImageDownloader(
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer { alpha = contentAlpha },
                url = candidate,
                urlFallback = fallback.nullIfBlank(),
                contentScale = ContentScale.Crop,
                loadingPlaceHolder = {},
                errorPlaceHolder = null,
                onSuccess = { ok -> fadeDone = ok },
            )
        }
    }
}

/* ---------------- Episode timeline ---------------- */

@Composable
private fun EpisodeTimeline(
    episodes: List<MyEpisode>,
    focusInterfaceImpl: FocusInterfaceImpl,
    onEpisodeClick: (MyEpisode) -> Unit,
    openEpisodeSheet: (MyEpisode) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Tied to this composition, so it is cancelled when the timeline leaves it.
    val scope = rememberCoroutineScope()
    // True for sideways moves and for moves past the first or last episode.
    val blockFocusMove: (FocusDirection) -> Boolean = { direction ->
        val idx = focusInterfaceImpl.focusedIndex.value
        when (direction) {
            // Sideways moves are always blocked, so focus cannot leave the column to the left or
            // right.
            FocusDirection.Left, FocusDirection.Right -> true
            FocusDirection.Up -> idx <= 0
            // With an empty list, size - 1 is -1, so Down is blocked for every index, and Up is
            // blocked too when idx is 0 or below.
            FocusDirection.Down -> idx >= episodes.size - 1
            else -> false
        }
    }
    LazyColumn(modifier = modifier) {
        itemsIndexed(episodes) { index, episode ->
            EpisodeTimelineItem(
                index = index,
                episode = episode,
                onItemClick = { _, clicked, _ ->
                    if (clicked != null) {
                        onEpisodeClick(clicked)
                    }
                },
                onItemLongClick = { _, longClicked, _ ->
                    if (longClicked != null) {
                        openEpisodeSheet(longClicked)
                    }
                },
                onItemFocus = { i, focused ->
                    focused?.let {
                        // Runs only when a focused episode is reported. The focus state is updated
                        // before moving within the list.
                        focusInterfaceImpl.updateFocusStateMinimal(i, it)
                        focusInterfaceImpl.moveWithinList(i, it, scope, true)
                    }
                },
                onClick = {
                    focusInterfaceImpl.updateFocusStateMinimal(index, episode)
                    onEpisodeClick(episode)
                },
                onLongClick = { openEpisodeSheet(episode) },
                shouldBlockMove = blockFocusMove,
            )
        }
    }
}
