/*
 * Draws compact rating labels for grid cards: a bordered pill-shaped badge and a text label over a
 * filled circle. Both take the rating as a ready-made string and leave colors to the caller, with
 * the badge border defaulting to the over-video theme color.
 */
package com.norleren.app.ui.composable.global.generic.cards

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.norleren.app.ui.theme.OverVideoColors

@Composable
internal fun GridRatingBadge(
    rate: String,
    modifier: Modifier = Modifier,
    textColor: Color,
    containerColor: Color,
    borderColor: Color = OverVideoColors.border,
    corner: Dp = 999.dp,
    minHeight: Dp = 26.dp
) {
    // The 999.dp default corner is larger than half of any normal badge height, so the radius gets
    // clamped and both ends come out fully rounded.
    Surface(
        modifier = modifier.heightIn(min = minHeight),
        shape = RoundedCornerShape(corner),
        color = containerColor,
        border = BorderStroke(1.dp, borderColor)
    ) {
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp, vertical = 5.dp)
                .wrapContentHeight(Alignment.CenterVertically),
            text = rate,
            color = textColor,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = MaterialTheme.typography.labelLarge
        )
    }
}

@Composable
internal fun GridRatingCircle(
    rate: String,
    modifier: Modifier = Modifier,
    textColor: Color,
    containerColor: Color
) {
    Box(
        modifier = modifier.drawBehind {
            // With no radius given, the circle uses half the box's smaller side, so a wide label
            // in an unsized box gets a circle narrower than its text.
            drawCircle(containerColor)
        }
    ) {
        Text(
            text = rate,
            color = textColor,
            style = MaterialTheme.typography.titleMedium,
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = 4.dp, vertical = 2.dp)
        )
    }
}
