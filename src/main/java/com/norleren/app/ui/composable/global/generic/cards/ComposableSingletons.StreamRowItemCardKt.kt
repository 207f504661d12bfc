package com.norleren.app.ui.composable.global.generic.cards

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.norleren.app.utils.ui.downloader.NoImage

/**
 * Segnaposto della card di stream senza immagine.
 */
internal val StreamRowItemCardNoImage: @Composable (Modifier) -> Unit = { NoImage(it, false) }
