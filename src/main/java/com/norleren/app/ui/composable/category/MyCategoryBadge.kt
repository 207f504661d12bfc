/*
 * Draws a small badge showing a category's item count, with colors taken from the current Material
 * theme according to selection and focus. The badge fill is an "on" tone, while the text starts
 * from the matching container tone and is nudged 10% toward the fill. Because the text is mostly
 * the container tone, it contrasts with the darker or stronger "on" fill.
 */
package com.norleren.app.ui.composable.category

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Badge
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp

import com.materialkolor.blend.Blend
import com.norleren.app.data.category.MyCategory

@Composable
fun MyCategoryBadge(
    isSelected: Boolean,
    isFocused: Boolean,
    item: MyCategory,
) {
    val scheme = MaterialTheme.colorScheme
    // Selection wins over focus: if both flags are true, the fill is onPrimaryContainer; only when
    // neither is set does it fall back to onSurfaceVariant.
    val containerColor1 = if(isSelected) scheme.onPrimaryContainer
    else if(isFocused) scheme.onSecondaryContainer
    else scheme.onSurfaceVariant
    // Uses the same precedence as the fill, so each state pairs an "on" tone with its own
    // container tone.
    val containerColor2 = if(isSelected) scheme.primaryContainer
    else if(isFocused) scheme.secondaryContainer
    else scheme.surfaceVariant
    Badge(
        modifier = Modifier.padding(
            end = 4.dp,
        ),
        containerColor = containerColor1,
        // Blend the container color slightly towards the badge color for the text
        contentColor = Color(
            Blend.cam16Ucs(
                containerColor2.toArgb(),
                containerColor1.toArgb(),
                0.1,
            ),
        ),
    ) {
        // The count is printed as a plain decimal with no cap or abbreviation.
        Text(
            text = item.itemsCount.toString(),
            modifier = Modifier.padding(2.dp),
            style = MaterialTheme.typography.labelSmall,
        )
    }
}
