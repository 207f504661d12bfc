package com.norleren.app.ui.composable.utils

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection

/**
 * [Box] that lays out its content left-to-right regardless of the app's
 * layout direction.
 *
 * Per-element `TextAlign` and `Modifier.align` are alignment *relative to the
 * layout direction* and are NOT reliable on their own: `TextAlign.Start` in an
 * RTL subtree renders right-aligned even with an LTR text style. Forcing the
 * direction for the whole subtree is what makes "start" mean left in every
 * locale.
 */
@Composable
fun LtrBox(
    modifier: Modifier = Modifier,
    contentAlignment: Alignment = Alignment.TopStart,
    content: @Composable BoxScope.() -> Unit,
) {
    // The provider wraps the Box rather than sitting inside it, so the Box's own modifier and
    // contentAlignment also resolve against LTR: TopStart lands top-left, and start padding goes
    // on the left.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        Box(modifier = modifier, contentAlignment = contentAlignment, content = content)
    }
}

/**
 * [androidx.compose.foundation.layout.Row] counterpart of [LtrBox].
 */
@Composable
fun LtrRow(
    modifier: Modifier = Modifier,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    content: @Composable RowScope.() -> Unit,
) {
    // Same ordering as LtrBox: the modifier and horizontalArrangement resolve against LTR, so
    // children run left to right in declaration order in every locale.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        Row(
            modifier = modifier,
            horizontalArrangement = horizontalArrangement,
            verticalAlignment = verticalAlignment,
            content = content,
        )
    }
}
