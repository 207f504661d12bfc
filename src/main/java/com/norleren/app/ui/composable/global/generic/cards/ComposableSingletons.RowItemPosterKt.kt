package com.norleren.app.ui.composable.global.generic.cards

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.norleren.app.utils.ui.downloader.NoImage

/**
 * Segnaposto del poster in riga senza immagine.
 */
internal val RowItemPosterNoImage: @Composable (Modifier) -> Unit = { NoImage(it, false) }
