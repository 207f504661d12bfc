package com.norleren.app.ui.composable.serie

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Empty slot content. */
internal val seasonThumbnailLoadingPlaceHolder: @Composable (Modifier) -> Unit = { }
