/*
 * Renders the now/next block for one programme from a single time value: `nowSec` is compared with
 * the programme's `start` and `stop` to classify it as live, upcoming or ended. That one
 * classification drives every later section. It picks the status label, decides whether the
 * progress bar and minutes left or the "Starts at" line appear, and ended programmes get neither.
 * Three private helpers draw the pieces: the pulsing live dot, the separator dot and the animated
 * progress bar. With no programme, the block only shows a message when `empty` is set.
 */
package com.norleren.app.ui.composable.programme.component

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norleren.app.data.programme.MyProgramme
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ended
import ixlatia.composeapp.generated.resources.immersive_current_programme
import ixlatia.composeapp.generated.resources.immersive_live
import ixlatia.composeapp.generated.resources.immersive_minutes_left
import ixlatia.composeapp.generated.resources.immersive_no_guide
import ixlatia.composeapp.generated.resources.immersive_starts_at
import ixlatia.composeapp.generated.resources.immersive_upcoming
import org.jetbrains.compose.resources.stringResource

/**
 * The "now / next" block of the immersive overlay:
 *
 *  - a status row: live indicator (animated dot + LIVE) / Upcoming / Ended, a meta dot, the
 *    formatted time span;
 *  - when `showTitle` is set, the programme title (at most two lines), or a generic
 *    "current programme" label when the title is missing or blank;
 *  - for the **live** programme: a progress bar and the minutes left;
 *  - for an **upcoming** one: "Starts at …";
 *  - the description, when there is one.
 *
 * Without a programme, `empty` shows "No guide data"; otherwise nothing is shown.
 */
@Composable
fun CurrentProgrammeBlock(
    current: MyProgramme?,
    nowSec: Long,
    modifier: Modifier = Modifier,
    showTitle: Boolean = true,
    empty: Boolean = false,
) {
    val cs = MaterialTheme.colorScheme
    val ty = MaterialTheme.typography

    Column(modifier = modifier.fillMaxWidth()) {
        if (current != null) {
            // The live window is half-open, start inclusive and stop exclusive. With start=1000
            // and stop=4600, nowSec=1000 is live, 4599 is live, and 4600 is neither live nor
            // upcoming, so it falls to Ended. Because the two flags test opposite sides of
            // `start`, at most one of them is true.
            val isLive = nowSec < current.stop && current.start <= nowSec
            val isUpcoming = nowSec < current.start

            // Status row
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Branch order matters only for labelling: live is checked first, then upcoming,
                // and anything else, including nowSec at or past stop, is reported as ended.
                when {
                    isLive -> {
                        LiveDot()
                        Text(stringResource(Res.string.immersive_live), style = ty.labelMediumEmphasized, color = cs.error)
                    }
                    isUpcoming -> Text(stringResource(Res.string.immersive_upcoming), style = ty.labelMedium, color = cs.onSurfaceVariant)
                    else -> Text(stringResource(Res.string.ended), style = ty.labelMedium, color = cs.onSurfaceVariant)
                }
                // The separator and the time span are drawn for all three states, so the formatted
                // start–stop range is always visible.
                MetaDot()
                Text(
                    "${current.startFormatted()} – ${current.stopFormatted()}",
                    style = ty.labelMedium,
                    color = cs.onSurfaceVariant,
                )
            }

            if (showTitle) {
                Spacer(Modifier.height(8.dp))
                // A missing or blank title falls back to the generic "current programme" label.
                val title = current.title?.takeIf { it.isNotBlank() }
                    ?: stringResource(Res.string.immersive_current_programme)
                // The title is capped at two lines with an ellipsis and a 580dp width, so long
                // titles cannot push the rest of the block down indefinitely.
                Text(
                    title,
                    style = ty.headlineSmallEmphasized,
                    color = cs.onSurface,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.widthIn(max = 580.dp),
                )
            }

            // Only one of these sections appears. Live gets progress plus minutes left, and
            // upcoming gets its start time. An ended programme skips straight to the description.
            if (isLive) {
                Spacer(Modifier.height(12.dp))
                Row(
                    horizontalArrangement = Arrangement.spacedBy(14.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // weight(1f) lets the bar take the row space left beside the minutes label,
                    // and widthIn caps it at 300dp. The value from calculateProgress is clamped
                    // inside HeroProgressBar, not here.
                    HeroProgressBar(
                        progress = current.calculateProgress(nowSec),
                        modifier = Modifier
                            .weight(1f)
                            .widthIn(max = 300.dp),
                    )
                    // Integer division by 60 truncates. A remaining duration of 119 gives 1 and 60
                    // gives 1, while anything under 60 gives 0, so the label disappears in the
                    // last partial unit while the bar stays.
                    val remainMin = (current.remainingDuration(nowSec) / 60L).toInt()
                    if (remainMin > 0) {
                        Text(
                            stringResource(Res.string.immersive_minutes_left, remainMin),
                            style = ty.labelMedium,
                            color = cs.onSurfaceVariant,
                        )
                    }
                }
            } else if (isUpcoming) {
                Spacer(Modifier.height(8.dp))
                Text(
                    stringResource(Res.string.immersive_starts_at, current.startFormatted()),
                    style = ty.labelMedium,
                    color = cs.onSurfaceVariant,
                )
            }

            // Description last — below the progress bar and the minutes left, not above them.
            current.description?.takeIf { it.isNotBlank() }?.let { desc ->
                Spacer(Modifier.height(10.dp))
                Text(
                    desc,
                    style = ty.bodyMedium,
                    color = cs.onSurfaceVariant,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.widthIn(max = 560.dp),
                )
            }
        } else if (empty) {
            // `empty` is consulted only when there is no programme; with a null programme and
            // `empty` false the column renders nothing.
            Text(stringResource(Res.string.immersive_no_guide), style = ty.bodyLarge, color = cs.onSurfaceVariant)
        }
    }
}

/** Loop-pulsating dot of the "live" indicator. */
@Composable
private fun LiveDot() {
    val cs = MaterialTheme.colorScheme
    // The transition runs for as long as the dot is in composition. Alpha eases from 0.5 to 1 over
    // 1200ms and back, so one full pulse takes 2400ms.
    val transition = rememberInfiniteTransition(label = "liveDot")
    val pulse by transition.animateFloat(
        initialValue = 0.5f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1200, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "liveDotAlpha",
    )
    // The pulsing alpha is applied in a graphics layer around the clipped circle, so the whole 8dp
    // dot fades without recomposing its background.
    Box(
        Modifier
            .size(8.dp)
            .graphicsLayer { alpha = pulse }
            .clip(CircleShape)
            .background(cs.error),
    )
}

/**
 * The separator glyph uses the same style and colour as the time span beside it, so it reads as
 * part of the metadata.
 */
@Composable
private fun MetaDot() {
    Text("·", style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
}

/** Thin hero progress bar: track + primary fill, animated with the theme's default effects spec. */
@Composable
private fun HeroProgressBar(progress: Float, modifier: Modifier = Modifier) {
    val cs = MaterialTheme.colorScheme
    // Clamping keeps the target inside the 0..1 range that fillMaxWidth accepts, so out-of-range
    // progress shows an empty or full bar. Each new nowSec then glides to the new fraction instead
    // of jumping.
    val animated by animateFloatAsState(
        targetValue = progress.coerceIn(0f, 1f),
        animationSpec = MaterialTheme.motionScheme.defaultEffectsSpec(),
        label = "heroProgress",
    )
    // The outer box is the track. RoundedCornerShape(50) makes fully rounded 4dp ends, and its
    // clip also trims the inner fill to the same pill shape.
    Box(
        modifier
            .height(4.dp)
            .clip(RoundedCornerShape(50))
            .background(cs.surfaceContainerHighest),
    ) {
        // The fill takes the animated fraction of the track's width. For example, 0.25 on a 300dp
        // track paints 75dp in the primary colour.
        Box(
            Modifier
                .fillMaxWidth(animated)
                .fillMaxHeight()
                .background(cs.primary),
        )
    }
}
