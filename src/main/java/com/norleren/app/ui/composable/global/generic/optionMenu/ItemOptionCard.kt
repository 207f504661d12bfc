/*
 * Draws one ContextAction as a card: a 48dp circle with the action's icon above a centered title
 * of at most two lines. Every color depends on option.enabled. A disabled action gets onSurface at
 * 35% alpha for both text and icon, and a plainer surface fill for the circle.
 */
package com.norleren.app.ui.composable.global.generic.optionMenu

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.norleren.app.models.contextmenu.ContextAction
import com.norleren.app.ui.composable.utils.myIcon
import org.jetbrains.compose.resources.stringResource

@Composable
fun ItemOptionCard(modifier: Modifier, option: ContextAction) {
    // Only the first character is uppercased, so "delete item" becomes "Delete item". The same
    // string serves as the icon's contentDescription.
    val title = stringResource(option.titleRes).replaceFirstChar { it.uppercase() }

    val contentColor =
        if (option.enabled) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.onSurface.copy(alpha = 0.35f)
    val circleColor =
        if (option.enabled) MaterialTheme.colorScheme.secondaryContainer else MaterialTheme.colorScheme.surfaceContainerHigh
    // In the disabled case the tint equals contentColor, so the icon and the title fade by the
    // same amount.
    val iconTint =
        if (option.enabled) MaterialTheme.colorScheme.onSecondaryContainer else MaterialTheme.colorScheme.onSurface.copy(alpha = 0.35f)

    // The caller's modifier comes first. Because background is set before padding, the fill also
    // covers the 8dp and 16dp padding.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(color = MaterialTheme.colorScheme.surfaceContainerHighest)
            .padding(horizontal = 8.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Box(
            modifier = Modifier
                .size(48.dp)
                .clip(CircleShape)
                .background(circleColor),
            contentAlignment = Alignment.Center
        ) {
            // The 26dp icon is centered in the 48dp circle, leaving 11dp on each side, since (48 -
            // 26) / 2 = 11.
            Icon(
                imageVector = myIcon(option.iconRes),
                contentDescription = title,
                modifier = Modifier.size(26.dp),
                tint = iconTint
            )
        }

        Spacer(modifier = Modifier.height(10.dp))

        // Filling the width and centering each line keeps wrapped titles centered; text past two
        // lines is cut off.
        Text(
            text = title,
            modifier = Modifier.fillMaxWidth(),
            style = MaterialTheme.typography.labelLarge,
            color = contentColor,
            textAlign = TextAlign.Center,
            fontWeight = FontWeight.Medium,
            maxLines = 2
        )
    }
}
