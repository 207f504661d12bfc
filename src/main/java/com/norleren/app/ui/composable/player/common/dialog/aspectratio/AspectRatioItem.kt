/*
 * Draws one row of the aspect-ratio dialog. Everything that marks the chosen ratio (the tinted
 * background, the filled radio mark and the bold label) comes from the single `isChoose` flag, so
 * the caller decides which row is current. The row sets no click handler of its own; any click or
 * focus handling has to come in through the caller's `modifier`.
 */
package com.norleren.app.ui.composable.player.common.dialog.aspectratio

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.norleren.app.models.player.enumdir.AspectRatio
import com.norleren.app.ui.composable.global.generic.modifier.ShapeType
import com.norleren.app.ui.theme.ColorsForPlayer
import com.norleren.app.ui.theme.OverVideoColors

/**
 * One row of the aspect-ratio dialog: a radio mark and the ratio's label, tinted and bold when
 * [isChoose] (the ratio in use), like a track row.
 */
@Composable
fun AspectRatioItem(
    aspectRatioItem: AspectRatio,
    isChoose: Boolean,
    colorsForPlayer: ColorsForPlayer,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .then(
                if (isChoose) {
                    // Only the chosen row gets a background, the accent colour at 14 % alpha in
                    // the Medium shape. Other rows fall through to the bare `Modifier` below, so
                    // they have no background at all.
                    Modifier.background(
                        color = colorsForPlayer.accentColor.copy(alpha = 0.14f),
                        shape = ShapeType.Medium.shape
                    )
                } else {
                    Modifier
                }
            )
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // With `onClick = null` the radio mark is not an input target of its own. A press is
        // handled only by whatever the caller's modifier adds, so the row acts as a single target.
        RadioButton(
            selected = isChoose,
            onClick = null,
            colors = RadioButtonDefaults.colors(
                selectedColor = colorsForPlayer.accentColor,
                unselectedColor = OverVideoColors.textTertiary,
            )
        )
        Spacer(modifier = Modifier.width(8.dp))
        // The label keeps `playerColor` whether or not it is chosen; only the font weight changes
        // with `isChoose`.
        Text(
            text = aspectRatioItem.label,
            color = colorsForPlayer.playerColor,
            style = MaterialTheme.typography.bodyLarge.copy(
                fontWeight = if (isChoose) FontWeight.Bold else FontWeight.Normal
            )
        )
    }
}
