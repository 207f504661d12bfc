/*
 * Draws a compact rating line: a 12 dp star tinted with the primary colour, a 4 dp gap, then the
 * rating string in the small label style on one line.
 */
package com.norleren.app.ui.composable.global.generic.cards

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norleren.app.ui.composable.utils.myIcon
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_star

/**
 * One-line rating under a card title: a small star followed by the rating text.
 */
@Composable
internal fun RatingCompact(rating: String, modifier: Modifier = Modifier) {
    // Centring vertically keeps the star level with the middle of the text, whatever the label's
    // line height.
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // The null contentDescription leaves the star out of accessibility, so only the rating
        // text is read.
        Icon(
            imageVector = myIcon(Res.drawable.ic_star),
            contentDescription = null,
            modifier = Modifier.size(12.dp),
            tint = MaterialTheme.colorScheme.primary
        )
        Spacer(Modifier.width(4.dp))
        // maxLines = 1 keeps a long rating string on one line instead of letting it wrap under the
        // star.
        Text(
            text = rating,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            maxLines = 1,
            style = MaterialTheme.typography.labelSmall
        )
    }
}
