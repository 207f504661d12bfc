/*
 * Renders a now/next programme strip for a stream over the playing video. MyProgrammeOverlay finds
 * the programme airing at an epoch-second instant and the one after it, then picks a one-line or
 * stacked layout from the window's width category. Small private composables draw the channel
 * name, the title, the time range with minutes left, the next programme and the two kinds of
 * divider. The title goes through AnimatedTypingText. That composable keeps its own state keyed on
 * the text and restarts its reveal each time the title changes. Every value is worked out during
 * composition, and nothing in this file schedules a new composition as time passes.
 */
package com.norleren.app.ui.composable.player.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp

import com.norleren.app.appLevel.staticComposition.LocalScreenSizeInfo
import com.norleren.app.data.generic.dataItemGridType.StreamWithProgramme
import com.norleren.app.data.programme.MyProgramme
import com.norleren.app.ui.composable.global.generic.cards.GenericPoster
import com.norleren.app.ui.composable.global.generic.placeholder.MyLinearProgressIndicator
import com.norleren.app.ui.theme.OverVideoColors
import com.norleren.app.utils.ui.dimensions.ScreenSizeInfo

import java.util.Locale

import kotlinx.coroutines.delay

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.immersive_minutes_left
import ixlatia.composeapp.generated.resources.immersive_up_next

import org.jetbrains.compose.resources.stringResource

import kotlin.time.Clock

/**
 * Programme overlay shown inside the immersive player's controls.
 *
 *  1. The stream cover at the far left, when the stream has one.
 *  2. On an **expanded**-width window a single line: channel name · title · time range ·
 *     minutes-left · a separator · the next programme.
 *  3. On a **compact / medium** window a column: channel name, the typing-in title, the
 *     time range with minutes-left, then the next programme.
 *  4. The description, on expanded-height windows only, and a slim progress bar at the bottom.
 *
 * Driven by [StreamWithProgramme.findCurrentProgramme] / [StreamWithProgramme.findNextProgramme],
 * so it only renders when a programme is airing at [now].
 *
 * @param stream The [StreamWithProgramme] to read the now/next programme from.
 * @param now Current UNIX epoch (seconds) used for the remaining-time / progress math.
 */
@Composable
fun MyProgrammeOverlay(
    modifier: Modifier = Modifier,
    stream: StreamWithProgramme,
    now: Long = Clock.System.now().epochSeconds
) {
    // With no programme airing at now, the overlay returns before emitting anything, so the whole
    // strip, progress bar included, disappears. The default for now is read on each call, so it
    // only moves forward when the composable runs again.
    val programme = stream.findCurrentProgramme(now) ?: return
    val nextProgramme = stream.findNextProgramme(now)
    // The progress value is worked out once here and captured by the progress bar's lambda further
    // down.
    val progress = programme.calculateProgress(now)
    val screenInfo = LocalScreenSizeInfo.current
    val widthCategory = screenInfo.widthCategory()
    // Only EXPANDED width gets the one-line layout. COMPACT and MEDIUM both fall through to the
    // stacked column.
    val singleLine = widthCategory == ScreenSizeInfo.WidthEnum.EXPANDED
    // The same accent colour tints both the channel name and the filled part of the progress bar.
    val accent = MaterialTheme.colorScheme.secondaryFixed

    Column(
        modifier = modifier
            .fillMaxWidth()
            .windowInsetsPadding(WindowInsets.displayCutout)
            .padding(
                horizontal = when (widthCategory) {
                    // The when is used as an expression with no else branch, so Kotlin requires
                    // every WidthEnum value to be listed. A new width category will not compile
                    // until it gets a padding here.
                    ScreenSizeInfo.WidthEnum.COMPACT -> 16.dp
                    ScreenSizeInfo.WidthEnum.MEDIUM -> 32.dp
                    ScreenSizeInfo.WidthEnum.EXPANDED -> 48.dp
                }
            )
            .padding(top = 8.dp, bottom = 6.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This row holds the optional cover plus either the one-line content or the stacked
        // column. The description and progress bar sit below it in the outer column.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Poster cover sits first, before the channel name. A dark scrim pill keeps the
            // logo legible against busy video frames.
            if (stream.cover.isNotEmpty()) {
                // A 36dp box with 4dp inner padding leaves a 28dp square for the poster, drawn
                // with Fit so the logo is not cropped.
                Box(
                    modifier = Modifier
                        .size(36.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(OverVideoColors.scrimLight)
                        .padding(4.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The empty placeholderError lambda means a failed load shows nothing but the
                    // scrim pill.
                    GenericPoster(
                        item = stream,
                        modifierSuccess = Modifier.fillMaxSize(),
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Fit,
                        alignment = Alignment.Center,
                        placeholderError = {}
                    )
                }
                // This gap is added only together with the cover, so without a cover the text
                // starts flush at the padded edge.
                Spacer(Modifier.width(12.dp))
            }

            if (singleLine) {
                // ── Expanded design: everything on one line ─────────────
                ChannelName(stream.name, accent)
                Spacer(Modifier.width(12.dp))
                // In a Row, the unweighted siblings are measured first. The weighted title
                // therefore gets only the leftover width and ellipsizes, rather than pushing the
                // times and next programme off screen.
                ProgrammeTitle(
                    programme.title ?: "",
                    Modifier.weight(1f)
                )
                Spacer(Modifier.width(16.dp))
                ProgrammeTimes(programme, now)
                // The vertical separator is tied to the next programme, so no stray divider
                // appears when nothing follows.
                if (nextProgramme != null) {
                    MetadataSeparator()
                    // The 240dp cap limits how much of the line the next-programme block can
                    // claim. The block's weighted inner title ellipsizes inside that width.
                    NextProgramme(
                        programme = nextProgramme,
                        modifier = Modifier.widthIn(max = 240.dp)
                    )
                }
            } else {
                // ── Compact / medium design: stacked lines ───────────────────────
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The enclosing column is weighted, so it spans whatever width remains after
                    // the cover and its spacer.
                    ChannelName(stream.name, accent)
                    Spacer(Modifier.height(2.dp))
                    ProgrammeTitle(
                        programme.title ?: "",
                        Modifier.fillMaxWidth()
                    )
                    Spacer(Modifier.height(4.dp))
                    ProgrammeTimes(programme, now)
                    if (nextProgramme != null) {
                        Spacer(Modifier.height(6.dp))
                        NextProgramme(
                            programme = nextProgramme,
                            modifier = Modifier.fillMaxWidth()
                        )
                    }
                }
            }
        }

        // ── Description — only on expanded-height windows ────────
        val description = programme.description
        // The description needs both an expanded-height window and non-blank text. The
        // isNullOrBlank check also smart-casts description to a non-null String for the Text
        // below.
        if (screenInfo.heightCategory() == ScreenSizeInfo.HeightEnum.EXPANDED &&
            !description.isNullOrBlank()
        ) {
            Spacer(Modifier.height(4.dp))
            Text(
                text = description,
                modifier = Modifier.fillMaxWidth(),
                style = MaterialTheme.typography.bodySmall,
                color = OverVideoColors.textSecondary,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
        }

        // ── Thin highlighted progress bar ────────────────────────────────
        Spacer(Modifier.height(6.dp))
        // The bar is 2dp high and full width. The Hairline gap setting sits between the filled
        // part and the inactive track.
        MyLinearProgressIndicator(
            progress = { progress },
            modifier = Modifier
                .fillMaxWidth()
                .height(2.dp),
            color = accent,
            trackColor = OverVideoColors.trackInactive,
            gapSize = Dp.Hairline
        )
    }
}

/**
 * Uses Locale.ROOT so the uppercasing does not change with the device locale. The letter spacing
 * and bold weight set the name apart from the title below it.
 */
@Composable
private fun ChannelName(name: String, color: Color) {
    Text(
        text = name.uppercase(Locale.ROOT),
        style = MaterialTheme.typography.labelSmall.copy(
            fontWeight = FontWeight.Bold,
            letterSpacing = 1.2.sp
        ),
        color = color,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )
}

/**
 * The scrim-coloured shadow, 1px down with a 6px blur, keeps the title readable over bright
 * frames. Typing is delegated to AnimatedTypingText, so each new title types in again.
 */
@Composable
private fun ProgrammeTitle(title: String, modifier: Modifier) {
    AnimatedTypingText(
        text = title,
        style = MaterialTheme.typography.titleMedium.copy(
            shadow = Shadow(
                color = OverVideoColors.scrim,
                offset = Offset(0f, 1f),
                blurRadius = 6f
            )
        ),
        color = OverVideoColors.textPrimary,
        modifier = modifier
    )
}

/**
 * Shows the start–stop range, then a dot and the minutes left when at least one whole minute
 * remains.
 */
@Composable
private fun ProgrammeTimes(programme: MyProgramme, now: Long) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = "${programme.startFormatted()} – ${programme.stopFormatted()}",
            style = MaterialTheme.typography.labelMedium,
            color = OverVideoColors.textSecondary,
            maxLines = 1
        )
        // Integer division truncates. For example, 359 remaining seconds gives 5 minutes, and
        // anything under 60 seconds gives 0, which hides both the divider dot and the minutes-left
        // text.
        val remainingMinutes = programme.remainingDuration(now) / 60
        if (remainingMinutes > 0) {
            MetadataDivider()
            Text(
                text = stringResource(Res.string.immersive_minutes_left, remainingMinutes),
                style = MaterialTheme.typography.labelMedium,
                color = OverVideoColors.textSecondary,
                maxLines = 1
            )
        }
    }
}

/**
 * Lays out an "up next" label, the next start time and the next title. Only the title is weighted,
 * so it alone shrinks and ellipsizes when space runs out.
 */
@Composable
private fun NextProgramme(programme: MyProgramme, modifier: Modifier) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // Kotlin's uppercase() with no argument is locale-invariant, so this matches the
        // Locale.ROOT behaviour in ChannelName.
        Text(
            text = stringResource(Res.string.immersive_up_next).uppercase(),
            style = MaterialTheme.typography.labelSmall.copy(
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.sp
            ),
            color = OverVideoColors.textTertiary
        )
        Spacer(Modifier.width(8.dp))
        Text(
            text = programme.startFormatted(),
            style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.Bold),
            color = OverVideoColors.textSecondary
        )
        Spacer(Modifier.width(6.dp))
        Text(
            text = programme.title ?: "",
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.labelSmall,
            color = OverVideoColors.textTertiary,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * This 3dp round dot is used inside ProgrammeTimes, between the time range and the minutes-left
 * text.
 */
@Composable
private fun MetadataDivider() {
    Box(
        modifier = Modifier
            .padding(horizontal = 8.dp)
            .size(3.dp)
            .background(OverVideoColors.controlBackground, CircleShape)
    )
}

/**
 * This 1×14dp vertical rule appears only in the one-line layout, between the current times and the
 * next programme.
 */
@Composable
private fun MetadataSeparator() {
    Box(
        modifier = Modifier
            .padding(horizontal = 12.dp)
            .size(width = 1.dp, height = 14.dp)
            .background(OverVideoColors.border)
    )
}

/**
 * Reveals the text character by character whenever it changes. Per-character delay is
 * scaled so longer titles don't dribble forever.
 */
@Composable
private fun AnimatedTypingText(
    text: String,
    style: TextStyle,
    color: Color,
    modifier: Modifier = Modifier
) {
    // Skip the character-by-character reveal in Compose previews so the design surfaces
    // the finished text instead of an empty string. The runtime starts with "" and types in.
    val isPreview = LocalInspectionMode.current
    // Keying remember on the text resets the state in the same composition the title changes. This
    // keeps the previous title from flashing before the effect starts. Previews start with the
    // full text.
    var displayedText by remember(text) { mutableStateOf(if (isPreview) text else "") }
    // Because the effect is keyed on the text, a title change cancels any reveal still running and
    // starts a new one.
    LaunchedEffect(text) {
        // In preview the effect does nothing, so the full text set by remember stays on screen.
        if (isPreview) return@LaunchedEffect
        // Empty text leaves early, which also keeps text.length from being a zero divisor on the
        // next lines.
        if (text.isEmpty()) {
            displayedText = ""
            return@LaunchedEffect
        }
        displayedText = ""
        val totalDurationMs = 350L
        // The 350ms budget is split across the characters and clamped to 8–22ms each. A
        // 10-character title gives 35, clamped to 22, so it takes 220ms. A 20-character title
        // gives 17, so 340ms. A 50-character title gives 7, clamped to 8, so 400ms.
        val perCharMs = (totalDurationMs / text.length).coerceIn(8L, 22L)
        text.forEachIndexed { index, _ ->
            delay(perCharMs)
            // Each step shows one more prefix of the title, waiting one delay before each
            // character.
            displayedText = text.substring(0, index + 1)
        }
    }
    // The single line with an ellipsis means a long title being typed in never wraps or grows the
    // overlay's height.
    Text(
        text = displayedText,
        style = style,
        color = color,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        modifier = modifier
    )
}
