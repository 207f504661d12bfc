/*
 * Wraps the Material 3 LoadingIndicator so callers get the theme's primary color by default while
 * still passing their own modifier or color.
 */
package com.norleren.app.ui.composable.global.generic.placeholder

import androidx.compose.material3.LoadingIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
fun MyLoadingIndicator(
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.primary
) {
    LoadingIndicator(
        modifier = modifier,
        color = color
    )
}
