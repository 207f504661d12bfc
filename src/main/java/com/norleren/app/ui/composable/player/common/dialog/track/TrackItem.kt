/*
 * Draws one row of a track selection list: a radio indicator, an icon, a display name and an
 * optional role badge. The caller supplies the selection state, list index and player colors, and
 * the row only reads the track, keeping no state of its own. A selected row gets a tinted rounded
 * background and bold text. When isDisable is set, a close icon takes the place of the flag.
 */
package com.norleren.app.ui.composable.player.common.dialog.track

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.norleren.app.models.player.track.Track
import com.norleren.app.ui.composable.global.FlagIcon
import com.norleren.app.ui.composable.global.generic.modifier.ShapeType
import com.norleren.app.ui.composable.utils.myIconPainter
import com.norleren.app.ui.theme.ColorsForPlayer
import com.norleren.app.ui.theme.OverVideoColors

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_close
import ixlatia.composeapp.generated.resources.track_number
import ixlatia.composeapp.generated.resources.track_role_commentary
import ixlatia.composeapp.generated.resources.track_role_forced

import org.jetbrains.compose.resources.stringResource

/**
 * Item representing a track.
 */
@Composable
fun <T : Track> TrackItem(
    track: T,
    modifier: Modifier = Modifier,
    isSelected: Boolean,
    index: Int,
    colorsForPlayer: ColorsForPlayer,
    isDisable: Boolean = false
) {
    // The background comes before the horizontal padding, so the tint also covers the padded
    // edges.
    Row(
        modifier = modifier
            .then(
                if (isSelected) {
                    // The selected tint is the accent color at 14% opacity, drawn in the medium
                    // shape.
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
        // With onClick set to null, the radio button handles no clicks itself and only mirrors
        // isSelected, so selection has to come through the modifier or the parent.
        RadioButton(
            selected = isSelected,
            onClick = null,
            colors = RadioButtonDefaults.colors(
                selectedColor = colorsForPlayer.accentColor,
                unselectedColor = OverVideoColors.textTertiary,
            )
        )
        Spacer(modifier = Modifier.width(8.dp))
        // A disabled row shows a close icon in place of the flag, and its content description is
        // still the track language.
        if (isDisable) {
            Icon(
                painter = myIconPainter(path = Res.drawable.ic_close),
                contentDescription = track.language,
                modifier = Modifier.size(22.dp),
                tint = colorsForPlayer.playerColor
            )
        } else {
            FlagIcon(
                track.code,
                track.language,
                size = 22.dp,
                contentColor = colorsForPlayer.playerColor
            )
        }
        Spacer(modifier = Modifier.width(10.dp))
        // The name falls back in this order: language, then code, then a non-blank original name,
        // then the localized track_number text formatted with index. For example, with language
        // and code null, a blank originalName and index 3, the track_number text is formatted with
        // 3.
        val trackName = track.language
            ?: track?.code
            ?: track?.originalName?.takeIf { it.isNotBlank() }
            ?: stringResource(Res.string.track_number, index)

        // Only the first character changes, to title case when it is lowercase, so "english"
        // becomes "English" and "en" becomes "En".
        val trackNameLowercase = trackName.replaceFirstChar {
            if (it.isLowerCase()) it.titlecase() else it.toString()
        }

        Text(
            text = trackNameLowercase,
            color = colorsForPlayer.playerColor,
            style = if(isSelected){
                MaterialTheme.typography.bodyLarge.copy(
                    fontWeight = FontWeight.Bold
                )
            }else{
                MaterialTheme.typography.bodyLarge.copy(
                    fontWeight = FontWeight.Normal
                )
            }
        )
        // The badge appears only when role is non-null and not blank, and a 10dp gap is placed
        // before it.
        track.role?.takeIf { it.isNotBlank() }?.let { role ->
            Spacer(modifier = Modifier.width(10.dp))
            Surface(
                shape = RoundedCornerShape(8.dp),
                color = MaterialTheme.colorScheme.secondary.copy(alpha = 0.15f),
                contentColor = MaterialTheme.colorScheme.secondary
            ) {
                // The two known roles map to localized labels and any other role shows its raw
                // text. The result is uppercased, so "descriptive" reads "DESCRIPTIVE".
                Text(
                    text = when (role) {
                        "commentary" -> stringResource(Res.string.track_role_commentary)
                        "forced" -> stringResource(Res.string.track_role_forced)
                        else -> role
                    }.uppercase(),
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
                    style = MaterialTheme.typography.labelMedium.copy(
                        fontStyle = FontStyle.Italic
                    )
                )
            }
        }
    }
}
