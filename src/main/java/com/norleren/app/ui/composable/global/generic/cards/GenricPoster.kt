/*
 * Shows a grid item's cover image by passing its cover URL and display options to
 * MyImageDownloader. The loading and error slots are handed over as composable lambdas. Callers
 * can also give a fallback URL and a separate modifier for the success state.
 */
package com.norleren.app.ui.composable.global.generic.cards

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.ui.composable.global.generic.placeholder.ShimmerEffect
import com.norleren.app.ui.composable.global.generic.placeholder.ShimmerProgress
import com.norleren.app.utils.ui.downloader.MyImageDownloader

/**
 * By default the loading slot draws a full-size ShimmerEffect driven by shimmerProgress, and the
 * error slot draws nothing.
 */
@Composable
fun GenericPoster(
    item: MyGenericDataItemGrid,
    urlFallback: String? = null,
    modifier: Modifier = Modifier,
    modifierSuccess: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
    alignment: Alignment = Alignment.Center,
    shimmerProgress: Float = ShimmerProgress(1200),
    loadingPlaceHolder: @Composable (modifier: Modifier) -> Unit = { modifier ->
        ShimmerEffect(modifier = modifier.fillMaxSize(), shimmerProgress)
    },
    placeholderError: @Composable (modifier: Modifier) -> Unit = {},
    enableSharedTransition: Boolean = false,
) {
    // The cover URL also serves as the content description.
    MyImageDownloader(
        modifier = modifier,
        modifierSuccess = modifierSuccess,
        url = item.cover,
        urlFallback = urlFallback,
        contentScale = contentScale,
        contentDescription = item.cover,
        loadingPlaceHolder = loadingPlaceHolder,
        errorPlaceHolder = placeholderError,
        alignment = alignment,
        enableSharedTransition = enableSharedTransition,
    )
}
