/*
 * Builds a row of outlined badges from a MediaInfo for resolution (with an icon), high frame rate,
 * HDR, video codec and audio, each added only when its data qualifies. The badges are emitted in a
 * fixed order and passed to WholeBadgesRow, which measures them in that order and keeps only the
 * leading ones that fit the width. That emission order therefore decides which badges drop out
 * first when space is short: the audio badge goes first. TechBadge and TechBadgeWithIcon share the
 * same border, padding and text style. audioCodecLabel turns a raw audio-codec string into the
 * audio badge's text.
 */
package com.norleren.app.ui.composable.player.common.topbar

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norleren.app.models.player.FrameRateType
import com.norleren.app.models.player.MediaInfo
import com.norleren.app.models.player.ResolutionType
import com.norleren.app.ui.composable.utils.myIcon
import com.norleren.app.ui.composable.utils.myIconPainter
import com.norleren.app.ui.theme.OverVideoColors

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_2k
import ixlatia.composeapp.generated.resources.ic_2k_plus
import ixlatia.composeapp.generated.resources.ic_4k
import ixlatia.composeapp.generated.resources.ic_4k_plus
import ixlatia.composeapp.generated.resources.ic_5k
import ixlatia.composeapp.generated.resources.ic_5k_plus
import ixlatia.composeapp.generated.resources.ic_6k
import ixlatia.composeapp.generated.resources.ic_6k_plus
import ixlatia.composeapp.generated.resources.ic_7k
import ixlatia.composeapp.generated.resources.ic_7k_plus
import ixlatia.composeapp.generated.resources.ic_8k
import ixlatia.composeapp.generated.resources.ic_8k_plus
import ixlatia.composeapp.generated.resources.ic_fhd
import ixlatia.composeapp.generated.resources.ic_hd
import ixlatia.composeapp.generated.resources.ic_high_res
import ixlatia.composeapp.generated.resources.ic_image_aspect_ratio
import ixlatia.composeapp.generated.resources.ic_indeterminate_question_box
import ixlatia.composeapp.generated.resources.ic_sd

import org.jetbrains.compose.resources.DrawableResource

/**
 * Outlined badges for stream technical info (resolution, fps, HDR, video codec, audio codec/channels).
 *
 * Transparent background, thin (1dp) border with 3dp corner radius, and the
 * [OverVideoColors] palette by default. Callers may override [textColor] and
 * [highlightColor].
 *
 * Lays items out on a single row and drops the badges that don't fit whole.
 */
@Composable
internal fun StreamTechBadges(
    mediaInfo: MediaInfo,
    modifier: Modifier = Modifier,
    textColor: Color = OverVideoColors.textSecondary,
    highlightColor: Color = MaterialTheme.colorScheme.secondaryContainer,
) {
    // The 6dp spacing is added only between kept badges, never after the last one.
    WholeBadgesRow(
        modifier = modifier,
        spacing = 6.dp,
    ) {
        if (mediaInfo.resolutionType !is ResolutionType.Unknown) {
            val icon = when (mediaInfo.resolutionType) {
                ResolutionType.UHD_8K_PLUS -> Res.drawable.ic_8k_plus
                ResolutionType.UHD_8K -> Res.drawable.ic_8k
                ResolutionType.UHD_7K_PLUS -> Res.drawable.ic_7k_plus
                ResolutionType.UHD_7K -> Res.drawable.ic_7k
                ResolutionType.UHD_6K_PLUS -> Res.drawable.ic_6k_plus
                ResolutionType.UHD_6K -> Res.drawable.ic_6k
                ResolutionType.UHD_5K_PLUS -> Res.drawable.ic_5k_plus
                ResolutionType.UHD_5K -> Res.drawable.ic_5k
                ResolutionType.UHD_4K_PLUS -> Res.drawable.ic_4k_plus
                ResolutionType.UHD_4K -> Res.drawable.ic_4k
                // 1440p has no dedicated icon and uses the generic high-resolution one, while its
                // text still comes from the type's label.
                ResolutionType.QHD_1440P -> Res.drawable.ic_high_res
                ResolutionType.DCI_2K_PLUS -> Res.drawable.ic_2k_plus
                ResolutionType.DCI_2K -> Res.drawable.ic_2k
                ResolutionType.FHD_1080P -> Res.drawable.ic_fhd
                ResolutionType.HD_720P -> Res.drawable.ic_hd
                // The three SD tiers share one icon, so only the label text tells them apart.
                ResolutionType.SD_480P, ResolutionType.SD_360P, ResolutionType.SD_240P -> Res.drawable.ic_sd
                is ResolutionType.Custom -> Res.drawable.ic_image_aspect_ratio
                ResolutionType.Unknown -> Res.drawable.ic_indeterminate_question_box
            }
            TechBadgeWithIcon(iconRes = icon, label = mediaInfo.resolutionType.label, textColor = textColor)
        }
        // A null frame rate counts as 0, so it never shows a badge. A rate of exactly 30 shows
        // nothing, while 60 shows the type's label followed by "fps".
        if (mediaInfo.frameRateType !is FrameRateType.Unknown && (mediaInfo.frameRate ?: 0f) > 30f) {
            TechBadge(label = "${mediaInfo.frameRateType.label}fps", textColor = textColor)
        }
        // HDR uses the highlight colour with a dimmed border.
        if (mediaInfo.isHdr == true) {
            // The check is against true, so a null isHdr shows no badge. Bold weight sets this
            // badge apart from the SemiBold default.
            TechBadge(
                label = "HDR",
                textColor = highlightColor,
                borderColor = highlightColor.copy(alpha = 0.6f),
                fontWeight = FontWeight.Bold,
            )
        }
        // Codec badge comes before the audio badge.
        mediaInfo.videoCodec?.uppercase()?.let { name ->
            val codec = when {
                "HEVC" in name || "H265" in name || "H.265" in name -> "HEVC"
                "AV1" in name -> "AV1"
                "VP9" in name -> "VP9"
                else -> null
            }
            // The match is a substring test on the uppercased name, and HEVC is tried first. For
            // example, "video/hevc" becomes "VIDEO/HEVC" and shows "HEVC", while "h264" maps to
            // null and adds no badge.
            codec?.let { TechBadge(label = it, textColor = textColor) }
        }
        // A known codec label always wins over the channel count. For example, codec "eac3" with 6
        // channels shows "Dolby Digital+", not "5.1".
        val audioChannels = mediaInfo.audioChannels
        // The channel count is used only when the codec has no label, and only for 6 or more
        // channels. For example, 8 channels shows "7.1". Null or fewer channels shows no audio
        // badge.
        audioCodecLabel(mediaInfo.audioCodec) ?: audioChannels?.takeIf { it >= 6 }?.let { "${it - 1}.1" }
            ?.let { TechBadge(label = it, textColor = textColor) }
    }
}

/**
 * Single row that places children left to right and stops at the first one
 * that would exceed the available width. Children are centred vertically.
 */
@Composable
private fun WholeBadgesRow(
    modifier: Modifier,
    spacing: Dp,
    content: @Composable () -> Unit,
) {
    // The policy is remembered with spacing as its key, so it is rebuilt only when spacing
    // changes. The lambda converts spacing to pixels on each measure pass.
    val measurePolicy = remember(spacing) {
        MeasurePolicy { measurables, constraints ->
            val spacingPx = spacing.roundToPx()
            val placeables = mutableListOf<Placeable>()
            var totalWidth = 0

            for (measurable in measurables) {
                // Each child gets an unbounded width and only the parent's max height, so it
                // measures at its natural width. A badge too wide for the remaining space is
                // dropped, not shrunk.
                val placeable = measurable.measure(
                    Constraints(maxHeight = constraints.maxHeight)
                )

                // Spacing is counted only before non-first badges. For example, with maxWidth 100,
                // spacing 6 and widths 40, 30, 30, the running total goes 40, then 76, then 112 >
                // 100. The loop stops there, so the third badge and any after it are dropped, even
                // a narrower later one.
                val widthNeeded = totalWidth + (if (placeables.isEmpty()) 0 else spacingPx) + placeable.width

                if (widthNeeded <= constraints.maxWidth) {
                    placeables.add(placeable)
                    totalWidth = widthNeeded
                } else {
                    break
                }
            }

            // Row height is the tallest kept badge, or 0 when none fit.
            val height = placeables.maxOfOrNull { it.height } ?: 0

            // totalWidth has no trailing spacing and is raised to the parent's minimum width and
            // height if it falls below them.
            layout(
                totalWidth.coerceAtLeast(constraints.minWidth),
                height.coerceAtLeast(constraints.minHeight)
            ) {
                var currentX = 0
                for (placeable in placeables) {
                    // Each badge is centred vertically within the tallest one. placeRelative
                    // mirrors x in right-to-left layouts.
                    placeable.placeRelative(x = currentX, y = (height - placeable.height) / 2)
                    // The x advance matches the widths and spacing summed during measuring, so
                    // placement agrees with the measured total.
                    currentX += placeable.width + spacingPx
                }
            }
        }
    }

    Layout(
        content = content,
        modifier = modifier,
        measurePolicy = measurePolicy
    )
}

/**
 * Thin-bordered outlined tag with a transparent background.
 */
@Composable
private fun TechBadge(
    label: String,
    textColor: Color,
    borderColor: Color = OverVideoColors.border,
    fontWeight: FontWeight = FontWeight.SemiBold,
    modifier: Modifier = Modifier,
) {
    // The border is applied before the padding, so it wraps the padded area and the text sits 5dp
    // in from the 1dp outline.
    Box(
        modifier = modifier
            .border(1.dp, borderColor, RoundedCornerShape(3.dp))
            .padding(horizontal = 5.dp, vertical = 1.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // One line at 9sp keeps every badge the same small height, so the row's centring has
        // little to adjust.
        Text(
            text = label,
            color = textColor,
            maxLines = 1,
            style = MaterialTheme.typography.labelSmall.copy(
                fontSize = 9.sp,
                fontWeight = fontWeight,
                letterSpacing = 0.4.sp,
            ),
        )
    }
}

/**
 * Same outline and text style as TechBadge, but always with the shared border colour, and a 12dp
 * icon placed before the label.
 */
@Composable
private fun TechBadgeWithIcon(
    iconRes: DrawableResource,
    label: String,
    textColor: Color,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .border(1.dp, OverVideoColors.border, RoundedCornerShape(3.dp))
            .padding(horizontal = 5.dp, vertical = 1.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is decorative, so it has no content description, and it is tinted to match the
        // text colour.
        Icon(
            painter = myIconPainter(iconRes),
            contentDescription = null,
            modifier = Modifier.size(12.dp),
            tint = textColor,
        )
        // A fixed 3dp gap separates the icon from the label.
        Spacer(Modifier.width(3.dp))
        Text(
            text = label,
            color = textColor,
            maxLines = 1,
            style = MaterialTheme.typography.labelSmall.copy(
                fontSize = 9.sp,
                fontWeight = FontWeight.SemiBold,
                letterSpacing = 0.4.sp,
            ),
        )
    }
}

/**
 * Maps raw audio-codec strings to player labels.
 * Unknown codecs return null.
 */
internal fun audioCodecLabel(codec: String?): String? {
    // A null codec returns null straight away. Uppercasing makes every later match
    // case-insensitive.
    val name = codec?.uppercase() ?: return null
    // Order matters because the checks are substring tests. "EAC3" contains "AC3" and "DTS-HD"
    // contains "DTS", so the longer names come first. ATMOS is tested first, so "truehd atmos"
    // yields "Dolby Atmos", and "eac3" yields "Dolby Digital+".
    return when {
        "ATMOS" in name -> "Dolby Atmos"
        "TRUEHD" in name -> "Dolby TrueHD"
        "EAC3" in name || "E-AC-3" in name -> "Dolby Digital+"
        "AC3" in name -> "Dolby Digital"
        "DTS-HD" in name -> "DTS-HD"
        "DTS" in name -> "DTS"
        else -> null
    }
}
