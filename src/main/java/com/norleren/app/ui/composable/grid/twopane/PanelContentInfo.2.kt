package com.norleren.app.ui.composable.grid.twopane

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.norleren.app.data.generic.dataItemGridType.StreamWithProgramme
import com.norleren.app.ktor.XstreamApiInterface
import com.norleren.app.models.programme.ImmersiveEpgController
import com.norleren.app.repository.CredentialRepository
import com.norleren.app.repository.EpgProgrammeRepository
import com.norleren.app.utils.ui.downloader.MyImageDownloader
import kotlin.time.Clock
import kotlinx.coroutines.delay
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.immersive_live
import ixlatia.composeapp.generated.resources.immersive_minutes_left
import ixlatia.composeapp.generated.resources.two_pane_time_range_now
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject

// Channel info panel: logo and name, then the current programme as a highlighted
// timeline node with its start–stop range and a progress bar, followed by up to
// three upcoming programmes.
@Composable
private fun ChannelPanelInfo(channel: StreamWithProgramme?, modifier: Modifier = Modifier) {
    val colors = MaterialTheme.colorScheme
    val scope = rememberCoroutineScope()
    val xtreamApi: XstreamApiInterface = koinInject()
    val credentialRepository: CredentialRepository = koinInject()
    val epgRepo: EpgProgrammeRepository = koinInject()
    // Keyed on the injected instances, so one controller lives across recompositions. It runs in
    // the composable's own scope, so its work is cancelled when the panel leaves composition.
    val epgController = remember(xtreamApi, credentialRepository, epgRepo) {
        ImmersiveEpgController(xtreamApi, credentialRepository, epgRepo, scope)
    }
    // Runs once per controller instance, not on every focus change.
    LaunchedEffect(epgController) { epgController.start() }
    // Keyed on the two ids rather than the channel object, so a new object for the same channel
    // does not trigger a reload. A null channel is passed on as well.
    LaunchedEffect(channel?.mediaSourceId, channel?.streamId) {
        epgController.onChannelFocused(channel)
    }
    val epgState by epgController.state.collectAsState()
    // Refreshed every 30 s so progress and remaining time stay current.
    val nowSec by produceState(Clock.System.now().epochSeconds) {
        while (true) {
            delay(30_000)
            value = Clock.System.now().epochSeconds
        }
    }
    // The first programme in the state is treated as the one airing now. With an empty list, both
    // current and upNext are empty and the timeline below is skipped.
    val shown = epgState.programmes
    val current = shown.firstOrNull()
    // Holds at most three entries. Fewer programmes simply give a shorter list.
    val upNext = shown.drop(1).take(3)

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            val logo = channel?.cover
            // A null or blank cover drops the logo box, so the name starts at the row's edge. A
            // failed load keeps the 30 dp box but leaves it empty.
            if (!logo.isNullOrBlank()) {
                Box(
                    modifier = Modifier.size(30.dp).clip(RoundedCornerShape(7.dp)),
                    contentAlignment = Alignment.TopStart,
                ) {
                    MyImageDownloader(
                        url = logo,
                        modifier = Modifier.fillMaxWidth().alpha(0.95f),
                        contentScale = ContentScale.Fit,
                        errorPlaceHolder = {},
                        alignment = Alignment.Center,
                    )
                }
            }
            // Weighted children are measured after unweighted ones. The live label therefore
            // always gets its full width, and the name ellipsizes in what is left.
            Text(
                text = channel?.name ?: "",
                style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold),
                color = colors.onSurface,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f),
            )
            Text(
                text = stringResource(Res.string.immersive_live),
                style = MaterialTheme.typography.labelSmall,
                color = colors.primary,
                maxLines = 1,
            )
        }
        if (current != null || upNext.isNotEmpty()) {
            // The schedule reads as a vertical timeline: a thin rail runs down a fixed
            // gutter and each node sits on it (the current one with a primary ring). The
            // rail is drawn behind the column and the dots in fixed-width cells, so every
            // dot lands dead-centre on the line regardless of text wrapping.
            val railX = 10.dp
            Column(
                modifier = Modifier.drawBehind {
                    // drawBehind paints before the rows, so the solid dots cover the rail where
                    // they sit on it.
                    channelPanelInfoRail(railX, colors, this)
                },
                verticalArrangement = Arrangement.spacedBy(14.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                if (current != null) {
                    Row {
                        // The 4 dp top padding here and 3 dp for the smaller dots shift each dot
                        // down toward the first line of its text.
                        Box(
                            modifier = Modifier
                                .width(20.dp)
                                .padding(top = 4.dp),
                            contentAlignment = Alignment.TopCenter,
                        ) {
                            Box(
                                Modifier.size(18.dp).clip(CircleShape)
                                    .background(colors.primary.copy(alpha = 0.22f)),
                                contentAlignment = Alignment.Center,
                            ) {
                                Box(Modifier.size(11.dp).clip(CircleShape)
                                    .background(colors.primary))
                            }
                        }
                        Column(
                            modifier = Modifier.weight(1f).padding(start = 4.dp),
                            verticalArrangement = Arrangement.spacedBy(2.dp),
                            horizontalAlignment = Alignment.Start,
                        ) {
                            Text(
                                text = stringResource(
                                    Res.string.two_pane_time_range_now,
                                    current.startFormatted(),
                                    current.stopFormatted(),
                                ),
                                style = MaterialTheme.typography.labelSmall
                                    .copy(fontWeight = FontWeight.SemiBold),
                                color = colors.primary,
                                maxLines = 1,
                            )
                            Text(
                                text = current.title ?: "",
                                style = MaterialTheme.typography.titleSmall
                                    .copy(fontWeight = FontWeight.SemiBold),
                                color = colors.onSurface,
                                maxLines = 2,
                                overflow = TextOverflow.Ellipsis,
                            )
                            // Elapsed-fraction progress bar for the live programme, sized to
                            // sit with the text so the list reads as one timeline node.
                            Box(
                                modifier = Modifier
                                    .padding(top = 6.dp)
                                    .fillMaxWidth()
                                    .height(4.dp)
                                    .clip(RoundedCornerShape(50))
                                    .background(colors.onSurface.copy(alpha = 0.15f)),
                                contentAlignment = Alignment.TopStart,
                            ) {
                                // The bar width is calculateProgress(nowSec) as a share of the
                                // track; for example, 0.5 fills half of it. It is recomputed on
                                // each 30 s tick.
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth(current.calculateProgress(nowSec))
                                        .fillMaxHeight()
                                        .clip(RoundedCornerShape(50))
                                        .background(colors.primary),
                                )
                            }
                            // Dividing by 60 and truncating toward zero drops partial minutes, so
                            // 119 becomes 1 and 59 becomes 0.
                            Text(
                                text = stringResource(
                                    Res.string.immersive_minutes_left,
                                    (current.remainingDuration(nowSec) / 60).toInt(),
                                ),
                                style = MaterialTheme.typography.labelSmall,
                                color = colors.onSurfaceVariant,
                                maxLines = 1,
                            )
                        }
                    }
                }
                for (p in upNext) {
                    Row {
                        Box(
                            modifier = Modifier
                                .width(20.dp)
                                .padding(top = 3.dp),
                            contentAlignment = Alignment.TopCenter,
                        ) {
                            Box(Modifier.size(7.dp).clip(CircleShape)
                                .background(colors.onSurfaceVariant))
                        }
                        Row(
                            modifier = Modifier.weight(1f).padding(start = 4.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.Top,
                        ) {
                            Text(
                                text = p.startFormatted(),
                                style = MaterialTheme.typography.labelMedium
                                    .copy(fontWeight = FontWeight.SemiBold),
                                color = colors.primary,
                                maxLines = 1,
                            )
                            Text(
                                text = p.title ?: "",
                                style = MaterialTheme.typography.bodyMedium,
                                color = colors.onSurface,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * The timeline rail for the channel panel: a vertical line at [railX] spanning the
 * dots, brightest near the top where the current node sits, fading toward both ends.
 * Drawn in the parent's drawBehind, which sits behind all rows so the linking line
 * reads as a single connected column.
 */
private fun channelPanelInfoRail(
    railX: Dp,
    colors: ColorScheme,
    drawScope: DrawScope,
) {
    with(drawScope) {
        // Dp values are turned into pixels with this scope's density, so the rail matches the
        // dp-sized cells on any screen.
        val railPx = railX.toPx()
        // With no explicit bounds, the gradient stops are fractions of the column's full height.
        // The brightest stop at 0.22 falls near the current node, and from 0.92 down the rail is
        // transparent.
        drawLine(
            brush = Brush.verticalGradient(
                0f to Color.Transparent,
                0.08f to colors.onSurface.copy(alpha = 0.22f),
                0.22f to colors.primary.copy(alpha = 0.9f),
                0.36f to colors.onSurface.copy(alpha = 0.22f),
                0.80f to colors.onSurface.copy(alpha = 0.22f),
                0.92f to Color.Transparent,
                1f to Color.Transparent,
            ),
            start = Offset(railPx, 6.dp.toPx()),
            end = Offset(railPx, size.height - 6.dp.toPx()),
            strokeWidth = 1.5.dp.toPx(),
            cap = StrokeCap.Round,
        )
    }
}
