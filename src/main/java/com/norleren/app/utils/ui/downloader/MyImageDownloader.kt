package com.norleren.app.utils.ui.downloader

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Default image slot content: the placeholder with its text label, sized by the caller's modifier.
 */
val lambda: @Composable (Modifier) -> Unit = @Composable { modifier ->
	NoImage(modifier = modifier, true)
}
