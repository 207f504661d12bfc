/*
 * Wraps LazyColumn behind one signature that can add a scrollbar. The list is built once as a
 * local composable lambda that takes a Modifier, and it is then placed either directly or inside a
 * Box beside a VerticalScrollbar. Both the list and the scrollbar share the caller's
 * LazyListState, so scrolling one moves the other.
 */
package com.norleren.app.ui.composable.global.generic.lazylist.columnAndRow.column

import androidx.compose.foundation.VerticalScrollbar
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollbarAdapter
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Forwards every argument to LazyColumn, like MyVerticalGrid does for grids. With [drawScrollBar]
 * the list is laid out in a Box with a scrollbar along its end edge, driven by the same [state].
 */
@Composable
fun MyLazyColumn(
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    reverseLayout: Boolean = false,
    verticalArrangement: Arrangement.Vertical =
        if (!reverseLayout) Arrangement.Top else Arrangement.Bottom,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    flingBehavior: FlingBehavior = ScrollableDefaults.flingBehavior(),
    userScrollEnabled: Boolean = true,
    drawScrollBar: Boolean = false,
    content: LazyListScope.() -> Unit
) {
    // The lambda takes its modifier as a parameter, so the caller's modifier goes either on the
    // list itself or on the enclosing Box, never on both.
    val list: @Composable (Modifier) -> Unit = { listModifier ->
        LazyColumn(
            modifier = listModifier,
            state = state,
            contentPadding = contentPadding,
            reverseLayout = reverseLayout,
            verticalArrangement = verticalArrangement,
            horizontalAlignment = horizontalAlignment,
            flingBehavior = flingBehavior,
            userScrollEnabled = userScrollEnabled,
            content = content
        )
    }
    // Without a scrollbar the list takes the caller's modifier directly, and no extra Box is added
    // to the layout.
    if (!drawScrollBar) {
        list(modifier)
        return
    }
    Box(modifier = modifier) {
        // Inside the Box the list gets a bare Modifier, because the caller's size and padding
        // already sit on the Box.
        list(Modifier)
        // reverseLayout is passed on so the thumb moves the same way as a reversed list.
        VerticalScrollbar(
            adapter = rememberScrollbarAdapter(state),
            modifier = Modifier.align(Alignment.CenterEnd).fillMaxHeight(),
            reverseLayout = reverseLayout
        )
    }
}
