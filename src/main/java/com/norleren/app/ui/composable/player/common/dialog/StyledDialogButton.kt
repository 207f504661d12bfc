package com.norleren.app.ui.composable.player.common.dialog

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.norleren.app.ui.composable.global.generic.modifier.borderAndScaleFocus
import com.norleren.app.ui.composable.utils.myIcon

import org.jetbrains.compose.resources.DrawableResource

/**
 * Dialog action button that shows differentiated styles:
 * - Focused: Filled style with container colors, plus border and scale focus decoration
 * - Unfocused: OutlinedButton with an outline border
 *
 * This uses Material 3 semantic colors.
 *
 * @param text Button label text
 * @param onClick Callback when button is clicked
 * @param isFocused Whether this button is currently focused
 * @param drawableResource Icon to display
 * @param modifier Optional modifier
 */
@Composable
fun StyledDialogButton(
    text: String,
    onClick: () -> Unit,
    isFocused: Boolean,
    drawableResource: DrawableResource,
    modifier: Modifier = Modifier,
) {
    // The two branches emit different composables, so a focus change replaces the button instead
    // of restyling it in place.
    if (isFocused) {
        // Focused state: Use filled style with primary container colors and scale+border
        val colors = ButtonDefaults.buttonColors().copy(
            containerColor = MaterialTheme.colorScheme.primaryContainer,
            contentColor = MaterialTheme.colorScheme.onPrimaryContainer
        )
        // Height and minimum width match the unfocused branch, so gaining or losing focus never
        // changes the button's layout size.
        val finalModifier = modifier
            .height(40.dp)
            .defaultMinSize(minWidth = 110.dp)
            .borderAndScaleFocus(isFocused = isFocused, shape = ButtonDefaults.shape)

        // Only the focused button gets raised elevation (8dp, 12dp when pressed).
        Button(
            onClick = onClick,
            modifier = finalModifier,
            colors = colors,
            elevation = ButtonDefaults.buttonElevation(
                defaultElevation = 8.dp,
                pressedElevation = 12.dp,
            ),
            contentPadding = ButtonDefaults.ContentPadding,
        ) {
            Icon(
                imageVector = myIcon(drawableResource),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = MaterialTheme.colorScheme.onPrimaryContainer,
            )
            // A blank label gives an icon-only button. Skipping the spacer keeps the icon from
            // being pushed 8dp off centre.
            if (text.isNotBlank()) {
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = text,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    } else {
        // Unfocused state: OutlinedButton with an outline border
        val finalModifier = modifier
            .height(40.dp)
            .defaultMinSize(minWidth = 110.dp)

        // The unfocused button gets only a 1dp outline, with no elevation override and no focus
        // decoration.
        OutlinedButton(
            onClick = onClick,
            modifier = finalModifier,
            border = BorderStroke(
                1.dp,
                MaterialTheme.colorScheme.outline
            ),
            contentPadding = ButtonDefaults.ContentPadding,
        ) {
            Icon(
                imageVector = myIcon(drawableResource),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = MaterialTheme.colorScheme.onSurface,
            )
            if (text.isNotBlank()) {
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = text,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}
