/*
 * Shows a bold title with an optional director line below it, laid out one way for TV and another
 * otherwise.
 */
package com.norleren.app.ui.composable.ott

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
internal fun TitleItem(title: String, director: String?, isTv: Boolean) {
    // On TV both texts align to the start. Elsewhere they are centered.
    val textAlign = if (isTv) TextAlign.Start else TextAlign.Center
    // Off TV the title fills the width with 8.dp side padding. On TV it keeps its own width.
    val titleModifier = if (isTv) Modifier else Modifier.fillMaxWidth().padding(horizontal = 8.dp)

    // Title
    Text(
        text = title,
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.titleLarge,
        fontWeight = FontWeight.Bold,
        modifier = titleModifier,
        textAlign = textAlign
    )
    // The director line and the 4.dp spacer above it appear only when director is neither null nor
    // empty, so a missing director leaves no gap.
    if (director != null) {
        if (director.isNotEmpty()) {
            Spacer(modifier = Modifier.height(4.dp))
            // This always fills the width with no side padding, unlike the non-TV title.
            Text(
                text = director,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.Normal,
                modifier = Modifier.fillMaxWidth(),
                textAlign = textAlign
            )
        }
    }
}
