/*
 * Lays out the time ruler of a programme guide inside a MinaBox scope: a background strip, hourly
 * labels with vertical guide lines and, optionally, a "live now" chip. Every x position uses one
 * mapping, channelWidth plus the seconds elapsed since nowBeforeAnHour divided by 3600, times
 * pxPerHour, so column zero of the timeline is nowBeforeAnHour. Hour boundaries are found in the
 * system default time zone and formatted according to the device's 12/24-hour setting. The chip is
 * emitted last, and only when showNowChip is set.
 */
package com.norleren.app.ui.composable.programme.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norleren.app.models.programme.EpgColors
import com.norleren.app.models.programme.EpgDataConfig
import com.norleren.app.ui.composable.global.generic.modifier.ShapeType
import com.norleren.app.utils.formatHourLabel
import com.norleren.app.utils.formatHourMinute
import com.norleren.app.utils.is24HourClock
import com.norleren.app.utils.ui.dimensions.dpToPxMultiplatform

import eu.wewox.minabox.MinaBoxItem
import eu.wewox.minabox.MinaBoxScope

import kotlin.time.Instant

import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.live_now

import org.jetbrains.compose.resources.stringResource

fun MinaBoxScope.hourHeaderAndNowLabel(
    now: Long,                  // epoch seconds
    nowBeforeAnHour: Long,      // epoch seconds
    totalHours: Int,
    epgColors : EpgColors,
    epgDataConfig: EpgDataConfig,
    showNowChip : Boolean
) {
    val tz = TimeZone.currentSystemDefault()
    // The anchor's local minute and second give the distance to the next hour boundary.
    val anchor = Instant.fromEpochSeconds(nowBeforeAnHour).toLocalDateTime(tz)
    // Adds the seconds left in the current local hour. For example, 14:20:30 gives 3600 - 1200 -
    // 30 = 2370 s, which lands on 15:00:00. At exactly 14:00:00 it adds a full 3600, so the first
    // label is 15:00 and not 14:00.
    val startTrueH = Instant.fromEpochSeconds(nowBeforeAnHour)
    // first full hour after nowBeforeAnHour
    val startH     = startTrueH.plus(
        (3600 - anchor.minute * 60 - anchor.second).toLong(),
        DateTimeUnit.SECOND
    )
    // Builds 25 labels (indices 0..24), one per hour from startH. Each hour is read back through
    // the time zone, so a daylight-saving shift shows up in the label text.
    val hourLabels = (0..24).map {
        formatHourLabel(
            startH.plus(it * 3600, DateTimeUnit.SECOND).toLocalDateTime(tz).hour,
            is24HourClock()
        )
    }

    // hour header
    items(
        count = 1,
        layoutInfo = { MinaBoxItem(epgDataConfig.channelWidth, 0f, 24f * epgDataConfig.pxPerHour, epgDataConfig.timeLineHeight, false, true) },
    ) {
        // The strip starts at channelWidth, right of the channel column, and is 24 hours wide. The
        // trailing false, true flags lock it vertically so it stays at the top while scrolling
        // with the grid horizontally.
        val colorSurface = epgColors.hourBackground
        Box(
            modifier = Modifier.fillMaxSize().drawBehind {
                drawRect(color = colorSurface)
            },
            contentAlignment = Alignment.TopStart,
        ) {
            // A 1dp rule along the bottom edge separates the ruler from the rows below.
            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter),
                thickness = 1.dp,
                color = epgColors.dividerColor
            )

        }
    }


    // Vertical line label
    val gripHandlePx = dpToPxMultiplatform(48)      // label width
    // The item's x is the hour's position minus half the 48dp width. Example with pxPerHour 300
    // and startH 2370 s after nowBeforeAnHour: index 0 sits at 0.658 h, about 197.5 px; index 1
    // sits at about 497.5 px; each is shifted left by 24dp.
    val inwardShift    = dpToPxMultiplatform(24)    // half the label: shift left so the line sits on the hour
    items(
        count = hourLabels.size,
        layoutInfo = { index ->
            val xBeginning =  epgDataConfig.channelWidth - inwardShift + (startH.epochSeconds - nowBeforeAnHour + index * 3600) / 3600f * epgDataConfig.pxPerHour

            MinaBoxItem(xBeginning, 0f, gripHandlePx, epgDataConfig.timeLineHeight, false, true)
        },
    ) { index ->
        Column(
            Modifier.fillMaxHeight().width(48.dp), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Top
        ) {
            // The label sits at the top, and the horizontally centred 1dp line below fills the
            // remaining height at the hour's exact x.
            Text(
                hourLabels[index], modifier = Modifier.padding(bottom = 4.dp), color = epgColors.hourTextColor, softWrap = false, maxLines = 1, style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Medium)
            )
            Box(modifier = Modifier.fillMaxHeight().width(1.dp).drawBehind {
                drawRect(color = epgColors.dividerColor)
            })
        }
    }


    // The header and hour lines are always emitted; only the chip depends on this flag.
    if(showNowChip.not()){
        return
    }

    // “Now” chip centered at now
    val nowMin = Instant.fromEpochSeconds(now).toLocalDateTime(tz)
    // The chip text is computed once from the passed-in now, so it changes only when a new now is
    // supplied.
    val hhmmNow = formatHourMinute(nowMin.hour, nowMin.minute)
    val chipWidth = dpToPxMultiplatform(150)
    // Uses the same mapping as the hour lines. If now is 1.5 h after nowBeforeAnHour, nowX is
    // channelWidth + 1.5 × pxPerHour.
    val nowX = epgDataConfig.channelWidth + ((now - nowBeforeAnHour) / 3600f) * epgDataConfig.pxPerHour
    // Subtracting half of the 150dp width centres the chip on nowX.
    val chipX =  nowX- chipWidth/2f

    items(
        count = 1,
        layoutInfo = { MinaBoxItem(chipX, 0f, chipWidth, epgDataConfig.timeLineHeight, false, true) },
    ) {
        val shape = ShapeType.FilterChip.shape
        // Bottom arrangement stacks the pill above a marker line, both pushed to the bottom of the
        // ruler.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The shadow is drawn before clipping, so it stays outside the pill shape rather than
            // being cut off.
            Box(
                modifier = Modifier
                    .shadow(4.dp, shape)
                    .clip(shape)
                    .background(MaterialTheme.colorScheme.errorContainer, shape)
                    .padding(horizontal = 8.dp, vertical = 2.dp)

                    ,
                contentAlignment = Alignment.TopStart,
                ) {
                Column(
                    Modifier,
                    verticalArrangement = Arrangement.SpaceEvenly,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        stringResource(Res.string.live_now),
                        style = MaterialTheme.typography.labelMedium.copy(
                            fontWeight = FontWeight.SemiBold,
                            letterSpacing = 0.3.sp
                        ),
                    )
                    Text(
                        hhmmNow,
                        style = MaterialTheme.typography.labelMedium.copy(
                            fontWeight = FontWeight.SemiBold,
                            letterSpacing = 0.3.sp
                        ),                            )
                }

            }

            // The 3dp marker takes 70% of the ruler height below the pill, in the same
            // error-container colour.
            VerticalDivider(
                modifier = Modifier.padding(start = 3.dp)
                    .fillMaxHeight(0.7f),
                thickness = 3.dp,
                color = MaterialTheme.colorScheme.errorContainer,
            )
        }
    }
}
