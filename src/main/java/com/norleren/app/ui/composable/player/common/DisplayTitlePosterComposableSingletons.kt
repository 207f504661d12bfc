/*
 * Holds two composable lambdas that draw poster placeholders: an unlabeled NoImage when loading
 * fails and a loading indicator while loading. Both lambdas are stored once in an object and
 * reused.
 */
package com.norleren.app.ui.composable.player.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.norleren.app.ui.composable.global.generic.placeholder.MyLoadingIndicator
import com.norleren.app.utils.ui.downloader.NoImage

internal object DisplayTitlePosterComposableSingletons {
    val posterErrorPlaceHolder: @Composable (Modifier) -> Unit = { modifier ->
        NoImage(modifier = modifier, withLabel = false)
    }

    val posterLoadingPlaceHolder: @Composable (Modifier) -> Unit = { modifier ->
        MyLoadingIndicator(modifier = modifier)
    }
}
