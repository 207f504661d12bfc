/*
 * Holds a reusable loading lambda that fills the area given by the caller's modifier and centers a
 * 48 dp loading indicator in it.
 */
package com.norleren.app.ui.composable.ott

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.norleren.app.ui.composable.global.generic.placeholder.MyLoadingIndicator

internal object ComposableSingletonsZIndexedWithImageDownloader {
    @JvmField
    val loadingIndicator: @Composable (Modifier) -> Unit =
        @Composable { modifier: Modifier ->
            Box(modifier = modifier.fillMaxSize(), propagateMinConstraints = false) {
                // Because propagateMinConstraints is false, the Box does not force its minimum
                // size on the indicator, so the indicator keeps its 48 dp size. The indicator
                // starts from a fresh Modifier, so the caller's modifier sizes only the Box.
                MyLoadingIndicator(
                    modifier =
                        Modifier
                            .size(48.dp)
                            .align(Alignment.Center),
                )
            }
        }
}
