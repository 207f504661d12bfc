package com.norleren.app.ui.composable.serie.seasonDetails

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.norleren.app.data.generic.dataItemGridType.MyEpisode
import com.norleren.app.ui.composable.utils.myIcon
import com.norleren.app.utils.NewFocusElement
import com.norleren.app.utils.newFocusRefresher
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_battery
import ixlatia.composeapp.generated.resources.ic_star

@Composable
private fun TimelineChevron(pointsUp: Boolean, visible: Boolean) {
    // Alpha is applied in a graphics layer, so a hidden chevron keeps its size and the surrounding
    // layout does not shift when it appears.
    val alpha by animateFloatAsState(if (visible) 1f else 0f)
    val tint = MaterialTheme.colorScheme.primary
    val label = if (pointsUp) "Scroll up" else "Scroll down"
    Icon(
        imageVector = if (pointsUp) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
        contentDescription = label,
        tint = tint,
        modifier = Modifier
            .size(SeasonTvTokens.ChevronIconSize)
            .graphicsLayer { this.alpha = alpha },
    )
}

@Composable
private fun TimelineEdgeFade(
    modifier: Modifier,
    pointsUp: Boolean,
    visible: Boolean,
) {
    // Fades in and out like the chevron, keeping its slot in the layout.
    val alpha by animateFloatAsState(if (visible) 1f else 0f)
    val surface = MaterialTheme.colorScheme.surface
    val color = surface.copy(alpha = 0.72f)
    val clear = surface.copy(alpha = 0f)
    // Gradient colors run top to bottom: with pointsUp it goes from transparent at the top to 72%
    // surface at the bottom; otherwise the other way round.
    val colors = if (pointsUp) listOf(clear, color) else listOf(color, clear)
    val brush = Brush.verticalGradient(colors = colors)
    Box(
        modifier = modifier
            .graphicsLayer { this.alpha = alpha }
            .background(brush),
    )
}

@Composable
private fun EpisodeTimelineItem(
    episode: MyEpisode,
    numberLabel: String,
    isPlaying: Boolean,
    interactionSource: MutableInteractionSource,
    modifier: Modifier = Modifier,
    isSelected: Boolean,
    showThumbnail: Boolean = true,
) {
    val shape = MaterialTheme.shapes.small
    // Focus is read from this source only, so the caller must pass the same interaction source
    // that its focusable element uses, or the row never shows as focused.
    val focused by interactionSource.collectIsFocusedAsState()

    val materialTheme = MaterialTheme.colorScheme
    val highlighted = focused || isSelected
    val railColor = if (highlighted) materialTheme.primary else materialTheme.outlineVariant
    // Only keyboard focus draws the border; a row that is selected but not focused still gets the
    // primary label and marker, just without a border.
    Row(
        modifier = modifier
            .clip(shape)
            .then(
                if (focused) {
                    // Clipping comes before the border so the content keeps to the same rounded
                    // shape the border traces.
                    Modifier.border(2.dp, materialTheme.primary, shape)
                } else {
                    Modifier
                },
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The rail cell is RowMinTestAreaWidth tall whatever the text height, so consecutive rows
        // line up their connector segments.
        Box(
            modifier = Modifier
                .width(SeasonTvTokens.RailMarkerSize)
                .height(SeasonTvTokens.RowMinTestAreaWidth)
                .drawBehind {
                    // Vertical connector rail, only drawn for rows that are not highlighted
                    if (!highlighted) {
                        val cx = SeasonTvTokens.ConnectorCenterX.toPx()
                        drawLine(
                            color = railColor,
                            start = Offset(cx, 0f),
                            end = Offset(cx, size.height),
                            strokeWidth = SeasonTvTokens.ConnectorWidth.toPx(),
                        )
                    }
                },
            contentAlignment = Alignment.TopCenter,
        ) {
            val isHighlighted = focused || isSelected
            // The marker is filled with primary when highlighted and with near-opaque surface
            // otherwise; its border is primary in both states.
            Box(
                modifier = Modifier
                    .width(SeasonTvTokens.RailMarkerSize)
                    .height(SeasonTvTokens.RailMarkerSize)
                    .clip(MaterialTheme.shapes.large)
                    .background(
                        if (isHighlighted) {
                            MaterialTheme.colorScheme.primary
                        } else {
                            MaterialTheme.colorScheme.surface.copy(alpha = 0.9f)
                        },
                    )
                    .border(
                        width = 2.dp,
                        color = MaterialTheme.colorScheme.primary,
                        shape = MaterialTheme.shapes.large,
                    ),
            )
        }
        Spacer(modifier = Modifier.width(SeasonTvTokens.SectionGap))

        // Hiding the thumbnail also drops its trailing gap, so the text starts one SectionGap
        // after the rail instead of two.
        if (showThumbnail) {
            Box(
                modifier = Modifier
                    .width(SeasonTvTokens.ThumbnailWidth)
                    .height(SeasonTvTokens.ThumbnailHeight)
                    .clip(MaterialTheme.shapes.medium),
            ) {
                EpisodeThumbnail(
                    episode = episode,
                )
            }
            Spacer(modifier = Modifier.width(SeasonTvTokens.SectionGap))
        }

        // weight(1f) gives the text all remaining width, which pushes the playing badge to the
        // row's end.
        Column(
            verticalArrangement = Arrangement.spacedBy(SeasonTvTokens.RowInnerGap),
            modifier = Modifier
                .weight(1f)
                .padding(8.dp),
        ) {
            Text(
                text = numberLabel,
                style = MaterialTheme.typography.labelLarge.copy(
                    color = if (highlighted) {
                        MaterialTheme.colorScheme.primary
                    } else {
                        MaterialTheme.colorScheme.onSurface
                    },
                ),
            )
            Text(
                text = episode.movieName,
                style = MaterialTheme.typography.titleMedium,
            )
        }

        if (isPlaying) {
            // No end padding, so the badge sits flush against the row's right edge.
            Row(
                modifier = Modifier.padding(
                    start = SeasonTvTokens.SectionGap,
                    top = SeasonTvTokens.SectionGap,
                    bottom = SeasonTvTokens.SectionGap,
                ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    modifier = Modifier
                        .width(SeasonTvTokens.PlayingIconSize)
                        .height(SeasonTvTokens.PlayingIconSize)
                        .clip(MaterialTheme.shapes.large)
                        .background(MaterialTheme.colorScheme.primary),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = Icons.Filled.PlayArrow,
                        contentDescription = "Now playing",
                        tint = MaterialTheme.colorScheme.onPrimary,
                        modifier = Modifier.fillMaxHeight(0.7f),
                    )
                }
            }
        }
    }
}

@Composable
private fun EpisodeThumbnail(
    episode: MyEpisode,
) {
    // The long image URL is used only when the short one is null, not when it is empty.
    AsyncImage(
        model = episode.imageUrlShort ?: episode.imageUrlLong,
        contentDescription = episode.movieName,
        contentScale = ContentScale.Crop,
        placeholder = null,
        error = null,
        modifier = Modifier.fillMaxSize(),
    )
}

@Composable
private fun EpisodeThumbnailFallback() {
    Box(
        modifier = Modifier.background(MaterialTheme.colorScheme.surfaceVariant),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = myIcon(Res.drawable.ic_battery),
            contentDescription = null,
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.fillMaxHeight(0.4f),
        )
    }
}

@Composable
private fun EpisodeHeroDetail(
    episode: MyEpisode,
    positionLabel: String,
    seasonLabel: String,
    modifier: Modifier = Modifier,
    actions: @Composable RowScope.() -> Unit = {},
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(SeasonTvTokens.SectionGap),
    ) {
        // Fade and slide share one duration so both finish together.
        val fadeSpec = tween<Float>(durationMillis = 320)
        val slideSpec = tween<IntOffset>(durationMillis = 320)
        // Cross-fade with a short upward slide whenever the episode title changes
        AnimatedContent(
            targetState = episode.movieName,
            transitionSpec = {
                (fadeIn(animationSpec = fadeSpec) +
                    slideInVertically(animationSpec = slideSpec) { it / 12 } togetherWith
                    fadeOut(animationSpec = fadeSpec)).using(
                    SizeTransform(clip = false),
                )
            },
            label = "episodeHeroDetail",
            contentAlignment = Alignment.TopStart,
        ) { _ ->
            Column(verticalArrangement = Arrangement.spacedBy(SeasonTvTokens.SectionGap)) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(SeasonTvTokens.SectionGap),
                ) {
                    SeasonPill(positionLabel)
                }
                Text(
                    text = episode.movieName,
                    style = MaterialTheme.typography.displaySmall,
                    color = MaterialTheme.colorScheme.onBackground,
                )
                Row(
                    horizontalArrangement = Arrangement.spacedBy(SeasonTvTokens.SectionGap),
                ) {
                    MetaChip(EpisodeMetaChip(EpisodeMetaKind.DURATION, episode.getDurationForPlayer()))
                    MetaChip(EpisodeMetaChip(EpisodeMetaKind.RATING, episode.rating.toString()))
                    MetaChip(EpisodeMetaChip(EpisodeMetaKind.QUALITY, episode.quality))
                }
                val plotText = episode.description

                // The plot is capped both by HeroPlotMaxHeight and by HeroPlotMaxLines; whichever
                // limit is reached first wins.
                Box(
                    modifier = Modifier
                        .heightIn(max = SeasonTvTokens.HeroPlotMaxHeight)
                        .fillMaxWidth(),
                ) {
                    Text(
                        text = plotText,
                        style = MaterialTheme.typography.bodyLarge,
                        color = MaterialTheme.colorScheme.onBackground,
                        maxLines = SeasonTvTokens.HeroPlotMaxLines,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Actions sit inside the animated content, so they fade and slide together
                    // with the title.
                    actions()
                }
            }
        }
    }
}

@Composable
private fun SeasonPill(label: String) {
    Surface(shape = MaterialTheme.shapes.small) {
        Text(
            text = label.uppercase(),
            style = MaterialTheme.typography.labelLarge,
            maxLines = 1,
            modifier = Modifier.padding(horizontal = SeasonTvTokens.SectionGap, vertical = 6.dp),
        )
    }
}

@Composable
private fun MetaChip(chip: EpisodeMetaChip) {
    Surface(shape = MaterialTheme.shapes.small) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp),

            modifier = Modifier.padding(
                horizontal = SeasonTvTokens.SectionGap,
                vertical = 8.dp,
            ),
        ) {
            // Only the rating chip gets a leading star; other kinds show their value as plain
            // text.
            when (chip.kind) {
                EpisodeMetaKind.RATING -> Icon(
                    imageVector = myIcon(Res.drawable.ic_star),
                    contentDescription = null,
                    modifier = Modifier.size(SeasonTvTokens.ChipIconSize),
                    tint = MaterialTheme.colorScheme.primary,
                )

                else -> Unit
            }
            Text(
                text = chip.value,
                style = MaterialTheme.typography.labelLarge,
                maxLines = 1,
            )
        }
    }
}

@Composable
private fun EpisodePlayButton(
    nextFocusRight: NewFocusElement?,
    onClick: () -> Unit,
    onBack: () -> Unit,
) {
    Button(
        onClick = { onClick() },
        modifier = Modifier
            .newFocusRefresher(
                leftFocus = null,
                downFocus = null,
                rightFocus = nextFocusRight,
                upFocus = null,
                onBack = onBack,
            )
            .focusable(),
        colors = ButtonDefaults.buttonColors(
            containerColor = MaterialTheme.colorScheme.primary,
            contentColor = MaterialTheme.colorScheme.onPrimaryContainer,
        ),
    ) {
        Icon(
            imageVector = Icons.Filled.PlayArrow,
            contentDescription = null,
            modifier = Modifier.size(SeasonTvTokens.ChipIconSize),
        )
        Spacer(modifier = Modifier.width(SeasonTvTokens.ChipGap))
        Text(text = "Play")
    }
}
