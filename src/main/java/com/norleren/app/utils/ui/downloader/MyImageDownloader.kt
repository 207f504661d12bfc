/*
 * Shows a remote image through the shared loader and tries a list of candidate URLs in turn until
 * one loads. Coil's painter state is mapped to a local load state. An error with candidates still
 * left moves the index forward, which rebuilds the request, while a final success or error is
 * reported once through onResult. A crossfade switches between the loading placeholder, the error
 * placeholder and the loaded image. The whole image can also join a shared element transition
 * keyed by uniqueId.
 */
package com.norleren.app.utils.ui.downloader

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImagePainter
import coil3.compose.LocalPlatformContext
import coil3.compose.SubcomposeAsyncImage
import coil3.compose.SubcomposeAsyncImageContent
import coil3.request.ImageRequest
import com.norleren.app.ui.composable.global.generic.modifier.SharedTransitionStyle
import com.norleren.app.ui.composable.global.generic.modifier.SharedTransitionType
import com.norleren.app.ui.composable.global.generic.modifier.conditionalSharedElement
import com.norleren.app.ui.composable.global.generic.placeholder.ShimmerEffect
import com.norleren.app.ui.composable.global.generic.placeholder.ShimmerProgress

/**
 * The default error placeholder is NoImage with its label shown.
 */
private val noImagePlaceHolder: @Composable (Modifier) -> Unit = @Composable { modifier ->
	NoImage(modifier = modifier, true)
}

/**
 * Where a candidate URL stands: FALLBACK is a failed source with another one still to try, ERROR a
 * failure of the last one.
 */
private enum class MyImageLoadState { EMPTY, LOADING, FALLBACK, ERROR, SUCCESS }

/**
 * modifier applies to the whole image and its shared element, while modifierSuccess only wraps the
 * loaded image. A null errorPlaceHolder draws nothing on final failure.
 */
@Composable
fun MyImageDownloader(
    modifier: Modifier = Modifier,
    modifierSuccess: Modifier = Modifier,
    url: String,
    urlFallback: String? = null,
    additionalFallbackUrls: List<String> = emptyList(),
    contentScale: ContentScale = ContentScale.Fit,
    contentDescription: String? = null,
    uniqueId: String = url,
    shimmerProgress: Float = ShimmerProgress(1200),
    loadingPlaceHolder: @Composable (Modifier) -> Unit = {
        ShimmerEffect(modifier = it.fillMaxSize(), progress = shimmerProgress)
    },
    errorPlaceHolder: (@Composable (Modifier) -> Unit)? = noImagePlaceHolder,
    alignment: Alignment = Alignment.Center,
    enableSharedTransition: Boolean = false,
    onResult: ((Boolean) -> Unit)? = null,
) {
    // Garde la même séquence de sources sur les recompositions, puis essaie fallback après fallback.
    val candidateUrls = remember(url, urlFallback, additionalFallbackUrls) {
        // Null, blank and repeated entries are dropped in order. For example, url "a", no
        // urlFallback and extras ["", "a", "b"] give ["a", "b"]. If nothing is left, a single
        // blank entry keeps index 0 valid.
        listOf(url, urlFallback)
            .plus(additionalFallbackUrls)
            .filterNotNull()
            .filter { it.isNotBlank() }
            .distinct()
            .ifEmpty { listOf("") }
    }
    // The index is keyed on the candidate list, so new inputs start again from the first source.
    var currentUrlIndex by remember(candidateUrls) { mutableStateOf(0) }
    val currentUrl = candidateUrls[currentUrlIndex]

    // Holding onResult in updated state lets the effect call the latest callback without
    // restarting when the caller passes a new lambda.
    val currentOnResult = rememberUpdatedState(onResult)
    val context = LocalPlatformContext.current
    // The request is only rebuilt when the current URL changes. Using the URL as the placeholder
    // memory cache key lets a cached image under that key show while loading.
    val imageRequest = remember(currentUrl) {
        ImageRequest.Builder(context)
            .data(currentUrl)
            .placeholderMemoryCacheKey(currentUrl)
            .build()
    }

    SubcomposeAsyncImage(
        model = imageRequest,
        contentDescription = contentDescription,
        imageLoader = imageLoader,
        modifier = modifier
            .conditionalSharedElement(
                elementKey = uniqueId,
                zIndexInOverlay = 0f,
                condition = enableSharedTransition,
                transitionType = SharedTransitionType.Element,
                style = SharedTransitionStyle.Smooth
            ),
        alignment = alignment,
        contentScale = contentScale,
    ) {
        val state by painter.state.collectAsStateWithLifecycle()
        // With three candidates, lastIndex is 2. An error at index 0 or 1 counts as FALLBACK, and
        // only an error at index 2 counts as ERROR.
        val hasFallback = currentUrlIndex < candidateUrls.lastIndex

        // Une erreur devient `FALLBACK` tant qu'il reste une autre source à essayer.
        val loadState = when (state) {
            AsyncImagePainter.State.Empty -> MyImageLoadState.EMPTY
            is AsyncImagePainter.State.Loading -> MyImageLoadState.LOADING
            is AsyncImagePainter.State.Error -> {
                if (hasFallback) MyImageLoadState.FALLBACK else MyImageLoadState.ERROR
            }
            is AsyncImagePainter.State.Success -> MyImageLoadState.SUCCESS
        }

        // Passe à la source suivante, ou applique `onResult` une fois le résultat connu.
        LaunchedEffect(loadState) {
            when (loadState) {
                // Moving the index changes currentUrl, which builds a new request for the next
                // source.
                MyImageLoadState.FALLBACK -> currentUrlIndex++
                MyImageLoadState.SUCCESS -> currentOnResult.value?.invoke(true)
                MyImageLoadState.ERROR -> currentOnResult.value?.invoke(false)
                else -> Unit
            }
        }

        // FALLBACK shows the loading placeholder, so switching sources looks like one continued
        // load instead of flashing an error.
        Crossfade(targetState = loadState, label = "MyImageDownloader") { fade ->
            when (fade) {
                MyImageLoadState.LOADING, MyImageLoadState.FALLBACK -> loadingPlaceHolder(Modifier)
                MyImageLoadState.ERROR -> errorPlaceHolder?.invoke(Modifier.fillMaxSize())
                MyImageLoadState.SUCCESS -> {
                    Box(
                        modifier = modifierSuccess,
                        contentAlignment = Alignment.TopStart
                    ) {
                        // SubcomposeAsyncImageContent is called with the outer
                        // SubcomposeAsyncImage scope as its explicit receiver, because the
                        // Crossfade and Box lambdas bring their own scopes.
                        this@SubcomposeAsyncImage.SubcomposeAsyncImageContent(
                            modifier = Modifier.fillMaxSize(),
                        )
                    }
                }
                // An empty painter state draws nothing at all.
                MyImageLoadState.EMPTY -> Unit
            }
        }
    }
}
