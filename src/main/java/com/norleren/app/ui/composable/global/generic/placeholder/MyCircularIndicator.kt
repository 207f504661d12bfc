/*
 * Thin wrapper over the Material 3 circular progress indicator with no progress value, with its
 * color defaulting to the theme's primary color and the modifier passed straight through.
 */
package com.norleren.app.ui.composable.global.generic.placeholder

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
fun MyCircularIndicator(
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.primary
) {
    CircularProgressIndicator(
        modifier = modifier,
        color = color
    )
}
