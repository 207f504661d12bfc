package com.norleren.app.ui.composable.serie.seasonDetails

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.norleren.app.data.generic.dataItemGridType.MyEpisode
import com.norleren.app.ui.composable.serie.episodes.displayTitle
import com.norleren.app.utils.extension.nullIfBlank

/**
 * Detail of the focused episode: an animated hero (title, position, season, meta chips,
 * plot) followed by a row of actions.
 */
@Composable
private fun EpisodeHeroDetail(
    episode: MyEpisode,
    positionLabel: String?,
    seasonLabel: String?,
    modifier: Modifier = Modifier,
    actions: @Composable RowScope.() -> Unit,
) {
    // Specs are read here because the transitionSpec lambda is not composable and cannot read
    // MaterialTheme.
    val fadeSpec = MaterialTheme.motionScheme.fastEffectsSpec<Float>()
    val slideSpec = MaterialTheme.motionScheme.fastSpatialSpec<IntOffset>()
    val providerTitle = episode.displayTitle()
    // Chips are rebuilt only when the episode changes, not on every recomposition.
    val chips = remember(episode) { episodeMetaChips(episode.info) }
    // This value is the AnimatedContent target, so any field that differs by equals starts a new
    // transition. With no provider title and no position label, the title is an empty string.
    val hero = EpisodeHeroUi(
        title = providerTitle ?: positionLabel.orEmpty(),
        // The position only shows as a subtitle when the provider gave a real title.
        position = positionLabel.takeIf { providerTitle != null },
        season = seasonLabel,
        chips = chips,
        plot = episode.info?.plot.nullIfBlank(),
    )
    Column(
        modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        AnimatedContent(
            targetState = hero,
            transitionSpec = { episodeHeroTransition(fadeSpec, slideSpec) },
            label = "episodeHeroDetail",
        ) { h ->
            val colors = clearBackdropContentColors()
            // Titled styles below set no colour, so LocalContentColor supplies colors.title to
            // them.
            CompositionLocalProvider(
                LocalTextStyle provides TextStyle(color = colors.title),
                LocalContentColor provides colors.title,
            ) {
                Column {
                    Text(
                        h.title,
                        style = MaterialTheme.typography.headlineMedium,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                    if (h.position != null) {
                        Text(
                            h.position,
                            style = MaterialTheme.typography.titleMedium,
                            color = colors.kicker,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                    if (h.season != null) {
                        // The gap appears only with the pill, so a missing season leaves no empty
                        // space.
                        Spacer(Modifier.height(SeasonTvTokens.heroMarginTop))
                        SeasonPill(h.season)
                    }
                    val heroChips = h.chips
                    if (heroChips.isNotEmpty()) {
                        // Vertical padding spaces the chips from both the pill or title above and
                        // the plot below.
                        FlowRow(
                            Modifier.padding(vertical = SeasonTvTokens.heroMarginTop),
                            horizontalArrangement = Arrangement.spacedBy(SeasonTvTokens.chipGap),
                            verticalArrangement = Arrangement.spacedBy(SeasonTvTokens.chipRowGap),
                        ) {
                            heroChips.forEach { chip ->
                                EpisodeMetaChipLabel(
                                    text = chip.text,
                                    genre = chip.genre,
                                    contentColor = colors.chip,
                                )
                            }
                        }
                    }
                    val plot = h.plot
                    if (plot != null) {
                        Text(
                            plot,
                            style = MaterialTheme.typography.bodyLarge,
                            maxLines = SeasonTvTokens.plotMaxLines,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
            }
        }
        // The actions row sits outside AnimatedContent, so the transition does not swap or slide
        // it when the hero changes.
        Spacer(Modifier.height(SeasonTvTokens.headerBottomGap))
        Row(
            horizontalArrangement = Arrangement.spacedBy(SeasonTvTokens.actionGap),
            verticalAlignment = Alignment.CenterVertically,
        ) { actions() }
    }
}

@Composable
internal fun SeasonPill(
    label: String
) {
    Surface(
        shape = MaterialTheme.shapes.extraLarge,
        color = MaterialTheme.colorScheme.surfaceContainerHigh.copy(alpha = 0.72f),
        contentColor = MaterialTheme.colorScheme.onSurfaceVariant,
    ) {
        Text(
            label,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            style = MaterialTheme.typography.labelLarge
        )
    }
}
