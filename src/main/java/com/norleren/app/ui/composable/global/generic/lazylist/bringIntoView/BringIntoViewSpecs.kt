/*
 * Installs a bring-into-view spec that never scrolls, so a child asking to be brought into view,
 * for example on focus, leaves the scrollable container where it is. Both providers give their
 * content the same spec through LocalBringIntoViewSpec, whatever arguments they receive.
 */
package com.norleren.app.ui.composable.global.generic.lazylist.bringIntoView

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.foundation.gestures.LocalBringIntoViewSpec
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Returning zero for every offset, size and container size means no request ever produces a
 * scroll.
 */
@OptIn(ExperimentalFoundationApi::class)
private val NoEngineBringIntoViewSpec =
    object : BringIntoViewSpec {
        // 0f means: no automatic adjust. We keep the content in place.
        override fun calculateScrollDistance(offset: Float, size: Float, containerSize: Float): Float = 0f
    }

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ProvideCenterBringIntoView(
    contentPadding: PaddingValues,
    orientation: Orientation,
    content: @Composable () -> Unit,
) {
    // contentPadding and orientation are currently not used
    CompositionLocalProvider(
        LocalBringIntoViewSpec provides NoEngineBringIntoViewSpec,
        content = content,
    )
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ProvideTopAlignBringIntoView(
    topPadding: Dp = 0.dp,
    content: @Composable () -> Unit,
) {
    // Only the scrollables inside content see this spec; those outside keep the spec from the
    // enclosing composition.
    CompositionLocalProvider(
        LocalBringIntoViewSpec provides NoEngineBringIntoViewSpec,
        content = content,
    )
}
