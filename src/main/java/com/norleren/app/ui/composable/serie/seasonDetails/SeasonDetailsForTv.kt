package com.norleren.app.ui.composable.serie.seasonDetails

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.norleren.app.data.generic.dataItemGridType.MyEpisode
import com.norleren.app.models.global.focus.native_.EntryFocusOnPrimaryAction
import com.norleren.app.models.offlinemedia.OfflineMediaCoordinator
import com.norleren.app.ui.composable.global.TitleTopBarTransparent
import com.norleren.app.utils.NewFocusElement
import org.jetbrains.compose.resources.vectorResource
import org.koin.compose.koinInject

// Season details screen for TV: a transparent top bar over the episode list.
// The season download button is only a focus target when at least one episode can be downloaded.
@Composable
fun SeasonDetailsForTv(
    onBack: () -> Unit,
    cover: String,
    seasonId: String,
    episodes: List<MyEpisode>,
    onEpisodeClick: (MyEpisode) -> Unit,
    openEpisodeSheet: (MyEpisode) -> Unit,
    focusedEpisodeId: Long = 0,
    serieTitle: String? = null,
) {
    val offlineMedia = koinInject<OfflineMediaCoordinator>()
    // any() is false for an empty list, so a season without episodes gets no download focus
    // target.
    val isAnyEpisodeDownloadable = episodes.any { offlineMedia.isDownloadable(it) }
    // Null when nothing is downloadable; the button's focused state compares the current focus
    // against this value.
    val seasonDownloadFocusTarget = NewFocusElement.OfflineSeasonDownloadButton.takeIf {
        isAnyEpisodeDownloadable
    }
    // Null for an empty season, so entry focus has no primary action to land on instead of
    // pointing at a play button with nothing to play.
    val seasonFocusTarget = NewFocusElement.PlayButton.takeIf { episodes.isNotEmpty() }

    EntryFocusOnPrimaryAction(
        primaryAction = seasonFocusTarget,
    )

    TitleTopBarTransparent(
        onBack = onBack,
        title = null,
        endIcon = {
            PositiveButtonWithIcon(
                width = 45.dp,
                height = 45.dp,
                background = NewTheme.colors.primary,
                fontSize = NewTheme.textSizes.large,
                leftIcon = vectorResource(Res.drawable.download),
                leftIconSize = 24.dp,
                leftIconColor = Color.White.copy(alpha = 0.68f),
                isFocused = EntryFocusTarget.getCurrentFocus() == seasonDownloadFocusTarget,
                focusable = true,
                prominence = ButtonProminence.Subtle,
                onClick = {
                    onBack()
                }
            )
        },
        navigationIcon = {
        },
        contentAlignment = Alignment.TopStart,
    ) {
        // Season switching and auto-scroll callbacks are no-ops here; this screen shows one fixed
        // season.
        EpisodesAndSynopsis(
            openEpisodeSheet = openEpisodeSheet,
            showDefaultContent = false,
            cover = cover,
            episodes = episodes,
            seasonId = seasonId,
            focusedEpisodeId = focusedEpisodeId,
            onSeasonChange = { },
            onAutoScrollConsumed = { },
            onEpisodeClick = onEpisodeClick
        )
    }
}
