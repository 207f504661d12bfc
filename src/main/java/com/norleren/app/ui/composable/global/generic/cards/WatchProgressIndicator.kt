/*
 * Compose overlays and badges that show per-item watch state on media cards, all read from the
 * LocalWatchStatusMap composition local. Public entry points look up a record by WatchKey, or, for
 * series, count the episode records that belong to the series. They then render a count badge, or
 * pass a PlayedStatus and a progress fraction to the private WatchProgressOverlay, which chooses
 * between a corner check badge, a bottom progress bar or nothing. Derived values are wrapped in
 * remember keyed on the map instance, so a new map triggers a recount.
 */
package com.norleren.app.ui.composable.global.generic.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.norleren.app.appLevel.staticComposition.LocalWatchStatusMap
import com.norleren.app.data.stats.PlayedStats
import com.norleren.app.data.stats.PlayedStatus
import com.norleren.app.data.stats.SeasonWatch
import com.norleren.app.data.stats.WatchKey
import com.norleren.app.data.stats.progressFraction
import com.norleren.app.data.stats.seasonWatch
import com.norleren.app.data.stats.toPlayedStatus
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.ui.composable.utils.myIconPainter

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_check
import ixlatia.composeapp.generated.resources.watch_completed

import org.jetbrains.compose.resources.stringResource

/**
 * Looks up one item's own record by its source, content type id and item id, and draws the overlay
 * for it; an item without a record composes nothing, because the elvis return exits before any UI
 * is emitted.
 */
@Composable
fun WatchProgressOverlayFor(
    mediaSourceId: Long,
    contentTypeId: Int,
    itemId: Int,
    modifier: Modifier = Modifier,
) {
    val status = LocalWatchStatusMap.current[WatchKey(mediaSourceId, contentTypeId, itemId)]
        ?: return
    WatchProgressOverlay(
        status = status.toPlayedStatus(),
        progressFraction = status.progressFraction(),
        modifier = modifier,
    )
}

/**
 * Poster overlay for grid items. Series are derived from their watched episodes
 * (shown as a corner count badge); everything else uses its own watch stats.
 */
/**
 * Watch state over an episode card, read from the episode's own watch record; an episode without
 * one shows nothing.
 */
@Composable
fun EpisodeWatchOverlay(watch: PlayedStats?, modifier: Modifier = Modifier) {
    // A null record exits before composing, so no empty Box is added over the card.
    if (watch == null) return
    WatchProgressOverlay(
        status = watch.toPlayedStatus(),
        progressFraction = watch.progressFraction(),
        modifier = modifier,
    )
}

/**
 * A series has no usable record of its own, so its state comes from its episode records and is
 * shown as a count badge. Every other content type goes through the ordinary record lookup.
 */
@Composable
fun WatchProgressOverlayForGridItem(
    mediaSourceId: Long,
    contentType: ContentType,
    streamId: Int,
    modifier: Modifier = Modifier,
) {
    // For example, three episode records of this series whose status is not NONE give a badge
    // reading 3, and zero gives nothing. The return below stops a series from also falling through
    // to the plain lookup.
    if (contentType == ContentType.CHOICE_SERIE) {
        val watched = seriesWatchedEpisodeCount(mediaSourceId, streamId)
        if (watched > 0) {
            Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                WatchCountBadge(
                    count = watched,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(6.dp),
                )
            }
        }
        return
    }

    WatchProgressOverlayFor(
        mediaSourceId = mediaSourceId,
        contentTypeId = contentType.id,
        itemId = streamId,
        modifier = modifier,
    )
}

/**
 * Inline watch-state badge. Unlike the poster overlay this never stretches across the whole
 * card; it renders just the small badge. Renders nothing for untouched items. Series derive
 * their state from watched episodes.
 */
@Composable
fun WatchStatusBadgeFor(
    mediaSourceId: Long,
    contentType: ContentType,
    streamId: Int,
    modifier: Modifier = Modifier,
) {
    // Same series rule as the grid overlay, but the badge uses the caller's modifier directly
    // instead of a fillMaxSize Box, so it keeps its small intrinsic size inline.
    if (contentType == ContentType.CHOICE_SERIE) {
        val watched = seriesWatchedEpisodeCount(mediaSourceId, streamId)
        if (watched > 0) WatchCountBadge(watched, modifier)
        return
    }
    // Non-series items with a record but any status other than COMPLETED draw nothing here.
    val status = LocalWatchStatusMap.current[WatchKey(mediaSourceId, contentType.id, streamId)]
        ?: return
    // Only a finished title gets the check here; mid-progress is shown by WatchProgressBarFor.
    if (status.toPlayedStatus() == com.norleren.app.data.stats.PlayedStatus.COMPLETED) {
        WatchCompletedBadge(modifier)
    }
}

/** Flat progress bar for a list row; renders nothing when there is no resume position. */
@Composable
fun WatchProgressBarFor(
    mediaSourceId: Long,
    contentType: ContentType,
    streamId: Int,
    modifier: Modifier = Modifier,
) {
    // Series never get a bar, because progress is tracked per episode.
    if (contentType == ContentType.CHOICE_SERIE) return
    val status = LocalWatchStatusMap.current[WatchKey(mediaSourceId, contentType.id, streamId)]
        ?: return
    // COMPLETED, PLAYED and NONE all skip the bar; only a started, unfinished item can have a
    // resume position.
    if (status.toPlayedStatus() != com.norleren.app.data.stats.PlayedStatus.IN_PROGRESS) return
    val fraction = status.progressFraction()
    // A fraction of zero or less would draw an empty track, so it is skipped.
    if (fraction <= 0f) return
    WatchProgressBar(fraction = fraction, modifier = modifier)
}

/** Aggregate watch state of one season, derived from its watched episodes. */
@Composable
fun rememberSeasonWatch(
    mediaSourceId: Long,
    seriesStreamId: Int,
    season: Int?,
    episodeCount: Int?,
): SeasonWatch {
    val map = LocalWatchStatusMap.current
    // The map is a remember key, so any new map instance reruns the aggregation. A null season
    // returns SeasonWatch.None without scanning the records.
    return remember(map, mediaSourceId, seriesStreamId, season, episodeCount) {
        if (season == null) SeasonWatch.None
        else map.values.seasonWatch(mediaSourceId, seriesStreamId, season, episodeCount)
    }
}

/**
 * Season-tab overlay: untouched -> nothing, IN_PROGRESS without progress -> started-episode
 * count badge, otherwise the regular watch progress overlay.
 */
@Composable
fun SeasonWatchOverlay(watch: SeasonWatch, modifier: Modifier = Modifier) {
    // Dispatch example: IN_PROGRESS with fraction 0 and startedEpisodes 2 shows a badge reading 2.
    // IN_PROGRESS with fraction 0.4 shows a bar, and COMPLETED shows the check. PLAYED reaches
    // WatchProgressOverlay and draws nothing there.
    if (watch.status == PlayedStatus.NONE) return
    if (watch.status == PlayedStatus.IN_PROGRESS && watch.fraction <= 0f) {
        // Episodes started but no measurable progress: show the count badge
        Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            WatchCountBadge(
                count = watch.startedEpisodes,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(6.dp),
            )
        }
    } else {
        WatchProgressOverlay(status = watch.status, progressFraction = watch.fraction, modifier = modifier)
    }
}

/**
 * A linear scan over every record in the map, matching on source, the series content type id and
 * parentItemId equal to the series stream id, and skipping NONE records. The result is memoized
 * per map, source and series, so it is not rescanned on every recomposition.
 */
@Composable
private fun seriesWatchedEpisodeCount(mediaSourceId: Long, seriesStreamId: Int): Int {
    val map = LocalWatchStatusMap.current
    return remember(map, mediaSourceId, seriesStreamId) {
        map.values.count { stats ->
            stats.mediaSourceId == mediaSourceId &&
                stats.contentType.id == ContentType.CHOICE_SERIE.id &&
                stats.parentItemId == seriesStreamId &&
                stats.toPlayedStatus() != PlayedStatus.NONE
        }
    }
}

/**
 * Pill badge made of a check and a number. RoundedCornerShape(50) means 50 percent corners, which
 * gives fully rounded ends. The icon has no content description, so the count text is what gets
 * announced.
 */
@Composable
private fun WatchCountBadge(count: Int, modifier: Modifier = Modifier) {
    val scheme = MaterialTheme.colorScheme
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(50))
            .background(scheme.primary)
            .padding(horizontal = 6.dp, vertical = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = myIconPainter(Res.drawable.ic_check),
            contentDescription = null,
            modifier = Modifier.size(12.dp),
            tint = scheme.onPrimary,
        )
        Spacer(Modifier.width(2.dp))
        Text(
            text = count.toString(),
            color = scheme.onPrimary,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

/**
 * Shared renderer for a status and a fraction. COMPLETED and IN_PROGRESS fill the parent so their
 * child can be aligned to the top-end corner or the bottom edge.
 */
@Composable
private fun WatchProgressOverlay(
    status: PlayedStatus,
    progressFraction: Float,
    modifier: Modifier = Modifier,
) {
    when (status) {
        PlayedStatus.COMPLETED -> {
            Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                WatchCompletedBadge(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(6.dp),
                )
            }
        }

        PlayedStatus.IN_PROGRESS -> {
            // An in-progress item with no measurable position returns without composing anything,
            // so no empty track appears.
            if (progressFraction <= 0f) return
            Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                WatchProgressBar(
                    fraction = progressFraction,
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth(),
                )
            }
        }

        // PLAYED and NONE both show nothing.
        PlayedStatus.PLAYED, PlayedStatus.NONE -> Unit
    }
}

/**
 * Circular check badge. With the default 20.dp size, the icon is 14.dp, which is size times 0.7.
 * It carries a localized content description for accessibility.
 */
@Composable
private fun WatchCompletedBadge(
    modifier: Modifier = Modifier,
    size: Dp = 20.dp,
) {
    val scheme = MaterialTheme.colorScheme
    Box(
        modifier = modifier
            .size(size)
            .clip(CircleShape)
            .background(scheme.primary),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            painter = myIconPainter(Res.drawable.ic_check),
            contentDescription = stringResource(Res.string.watch_completed),
            modifier = Modifier.size(size * 0.7f),
            tint = scheme.onPrimary,
        )
    }
}

/**
 * A full-width track in the scrim colour at 70 percent alpha, with a primary-coloured fill inside
 * it. The fill width is the fraction clamped to the range 0 to 1. For example, 0.42 fills 42
 * percent of the track, and 1.3 fills all of it.
 */
@Composable
private fun WatchProgressBar(
    fraction: Float,
    modifier: Modifier = Modifier,
    height: Dp = 5.dp,
) {
    val scheme = MaterialTheme.colorScheme
    Box(
        modifier = modifier
            .height(height)
            .background(scheme.scrim.copy(alpha = 0.7f)),
        contentAlignment = Alignment.TopStart,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth(fraction.coerceIn(0f, 1f))
                .fillMaxHeight()
                .background(scheme.primary),
        )
    }
}
