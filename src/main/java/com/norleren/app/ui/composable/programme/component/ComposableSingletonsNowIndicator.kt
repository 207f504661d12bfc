/*
 * Stores, as one top-level value, a composable taking an Int that draws a 3 dp vertical divider in
 * the theme's error container color.
 */
package com.norleren.app.ui.composable.programme.component

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

internal val nowIndicatorDivider: @Composable (Int) -> Unit = { index: Int ->
    VerticalDivider(
        thickness = 3.dp,
        color = MaterialTheme.colorScheme.errorContainer
    )
}
