package com.norleren.app.ui.composable.serie.seasonDetails

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norleren.app.data.generic.dataItemGridType.MyEpisode
import com.norleren.app.ui.composable.serie.episodes.displayTitle
import com.norleren.app.ui.composable.utils.myIcon
import com.norleren.app.utils.extension.nullIfBlank
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.episode_number
import ixlatia.composeapp.generated.resources.ic_play_circle
import org.jetbrains.compose.resources.stringResource

// Draws the dashed rail outline behind an episode row that is not highlighted.
private fun DrawScope.episodeTimelineItemRailLambda(
    highlighted: Boolean,
    railColor: Color,
    drawScope: DrawScope
) {
    // Highlighted rows draw no dashed rail. The tinted background marks them instead, so the two
    // never show together.
    if (!highlighted) {
        val cornerPx = drawScope
            .density
            .run { 16.dp.toPx() }
        val stroke = drawScope
            .density
            .run { 2.dp.toPx() }
        val dashOn = drawScope
            .density
            .run { 8.dp.toPx() }
        val dashOff = drawScope
            .density
            .run { 6.dp.toPx() }
        // The outline is inset by half the stroke on each side so the full line width stays inside
        // the row bounds. With a 2dp stroke it starts at 1dp and is 2dp narrower and shorter than
        // the row.
        drawScope.drawRoundRect(
            color = railColor,
            topLeft =
                Offset(
                    x = stroke / 2f,
                    y = stroke / 2f
                ),
            size =
                Size(
                    width = drawScope.size.width - stroke,
                    height = drawScope.size.height - stroke
                ),
            cornerRadius = CornerRadius(cornerPx, cornerPx),
            style =
                Stroke(
                    width = stroke,
                    pathEffect =
                        PathEffect.dashPathEffect(
                            floatArrayOf(dashOn, dashOff),
                            phase = 0f
                        )
                )
        )
    }
}

@OptIn(ExperimentalMaterial3ExpressiveApi::class)
@Composable
private fun EpisodeTimelineItem(
    episode: MyEpisode,
    numberLabel: String,
    isPlaying: Boolean,
    interactionSource: MutableInteractionSource,
    modifier: Modifier = Modifier,
    isSelected: Boolean = false,
    showThumbnail: Boolean = true
) {
    // Reading the focus state here recomposes the row whenever focus enters or leaves it.
    val isFocused = interactionSource
        .collectIsFocusedAsState()
        .value
    // Focus and selection give the same look, so a selected row stays emphasised after focus moves
    // elsewhere.
    val highlighted = isFocused || isSelected
    val scheme = MaterialTheme.colorScheme
    val railColor = scheme.outlineVariant
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .drawBehind {
                    episodeTimelineItemRailLambda(
                        highlighted,
                        railColor,
                        this
                    )
                }.background(
                    color =
                        if (highlighted) {
                            scheme.secondaryContainer.copy(alpha = 0.38f)
                        } else {
                            // Non-highlighted rows still get a background call, but with fully
                            // transparent colour, so only the rail is visible.
                            scheme.surface.copy(alpha = 0f)
                        },
                    shape = MaterialTheme.shapes.large
                ).padding(SeasonTvTokens.itemPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier.width(SeasonTvTokens.numberColumnWidth),
            contentAlignment = Alignment.CenterStart
        ) {
            Text(
                text = numberLabel,
                style =
                    if (highlighted) {
                        MaterialTheme.typography.titleLargeEmphasized
                    } else {
                        MaterialTheme.typography.titleMedium
                    },
                color =
                    if (highlighted) {
                        scheme.primary
                    } else {
                        scheme.onSurfaceVariant
                    },
                maxLines = 1
            )
        }
        Spacer(modifier = Modifier.width(SeasonTvTokens.railGutter))
        // This row takes all width left after the fixed number column and gutter. The inner
        // column's weight then leaves room for the thumbnail and play icon.
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Without a thumbnail the title and duration use larger type styles to fill the extra
            // width.
            if (showThumbnail) {
                EpisodeThumbnail(episode)
                Spacer(modifier = Modifier.width(SeasonTvTokens.thumbnailGap))
            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // When displayTitle gives null, the title falls back to the episode-number string
                // built from numberLabel.
                val title =
                    displayTitle(episode)
                        ?: stringResource(
                            Res.string.episode_number,
                            numberLabel
                        )
                Text(
                    text = title,
                    color = scheme.onSurface,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style =
                        if (showThumbnail) {
                            MaterialTheme.typography.titleSmallEmphasized
                        } else {
                            MaterialTheme.typography.titleMediumEmphasized
                        }
                )
                // The duration line is left out when info is null or nullIfBlank yields null.
                val duration = episode.info?.duration.nullIfBlank()
                if (duration != null) {
                    Text(
                        text = duration,
                        color = scheme.onSurfaceVariant,
                        maxLines = 1,
                        style =
                            if (showThumbnail) {
                                MaterialTheme.typography.bodySmall
                            } else {
                                MaterialTheme.typography.bodyMedium
                            }
                    )
                }
            }
            // The play icon appears only for the episode marked as playing, independent of focus
            // or selection.
            if (isPlaying) {
                Icon(
                    imageVector = myIcon(Res.drawable.ic_play_circle),
                    contentDescription = null,
                    modifier =
                        Modifier
                            .padding(start = SeasonTvTokens.headerGap)
                            .size(SeasonTvTokens.playGlyphSize),
                    tint = scheme.tertiary
                )
            }
        }
    }
}
