/*
 * Stores composable lambdas once as top-level values, each taking a Modifier. Two of them draw a
 * loading indicator and two draw an image placeholder with its label turned off. Because they are
 * top-level values, callers reuse the same lambda instances on every recomposition.
 */
package com.norleren.app.ui.composable.programme.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.norleren.app.ui.composable.global.generic.placeholder.MyLoadingIndicator
import com.norleren.app.utils.ui.downloader.NoImage

internal val itemLogoLoading: @Composable (Modifier) -> Unit =
    { modifier: Modifier -> MyLoadingIndicator(modifier = modifier) }

internal val itemLogoNoImage: @Composable (Modifier) -> Unit =
    { modifier: Modifier -> NoImage(modifier = modifier, withLabel = false) }

internal val itemLogoSecondLoading: @Composable (Modifier) -> Unit =
    { modifier: Modifier -> MyLoadingIndicator(modifier = modifier) }

internal val itemLogoSecondNoImage: @Composable (Modifier) -> Unit =
    { modifier: Modifier -> NoImage(modifier = modifier, withLabel = false) }
