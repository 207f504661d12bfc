/*
 * Turns a CategoryItemState into padding, spacing and colours, then draws a full-width Surface
 * holding a Row that shows the caller's leading, title and trailing content in that order. The
 * spec is rebuilt on every recomposition, so a state change restyles the row with no stored state.
 */
package com.norleren.app.ui.composable.category.card.items

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import com.norleren.app.presentation.category.item.CategoryItemSpec
import com.norleren.app.presentation.category.item.CategoryItemState

/**
 * Generic layout for a category item row.
 *
 * Provides the full visual chrome: background [Surface], padding, and [Arrangement].
 * All visual decisions are derived from the [CategoryItemSpec] chosen for the given [CategoryItemState].
 * Content is supplied through the leading, title and trailing slots.
 */
@Composable
fun CategoryItemLayout(
    state: CategoryItemState,
    modifier: Modifier = Modifier,
    shape: Shape,
    leading: @Composable RowScope.() -> Unit,
    title: @Composable RowScope.() -> Unit,
    trailing: @Composable RowScope.() -> Unit = {},
) {
    // The when has no else branch, so it must cover every CategoryItemState. Default and Focused
    // keep a transparent container and change only the content colour, while Selected also fills
    // the background.
    val spec = when (state) {
        CategoryItemState.Default -> CategoryItemSpec(
            paddingStart = 12.dp,
            paddingEnd = 6.dp,
            spacing = 12.dp,
            containerColor = Color.Transparent,
            contentColor = MaterialTheme.colorScheme.onSurface,
        )

        // Compared with Default, Focused adds 4 dp to start padding and spacing and 2 dp to end
        // padding. For example, the leading-to-title gap grows from 12 to 16 dp.
        CategoryItemState.Focused -> CategoryItemSpec(
            paddingStart = 16.dp,
            paddingEnd = 8.dp,
            spacing = 16.dp,
            containerColor = Color.Transparent,
            contentColor = MaterialTheme.colorScheme.onSecondaryContainer,
        )

        CategoryItemState.Selected -> CategoryItemSpec(
            paddingStart = 14.dp,
            paddingEnd = 6.dp,
            spacing = 14.dp,
            containerColor = MaterialTheme.colorScheme.primaryContainer,
            contentColor = MaterialTheme.colorScheme.onPrimaryContainer,
        )
    }

    // Surface passes contentColor down to the slots, so slot content that uses the local content
    // colour follows the state. Both elevations are zero, so no tonal overlay or shadow changes
    // the spec colour.
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = shape,
        color = spec.containerColor,
        contentColor = spec.contentColor,
        tonalElevation = 0.dp,
        shadowElevation = 0.dp,
    ) {
        // Vertical padding stays at 12 dp in every state, and only the horizontal padding and slot
        // gap vary. For example, Selected gives 14 dp start and 6 dp end.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = spec.paddingStart, top = 12.dp, end = spec.paddingEnd, bottom = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(spec.spacing),
        ) {
            // spacedBy puts the gap only between children that emit layout, so an empty trailing
            // slot or a null leading icon adds no extra gap.
            leading()
            title()
            trailing()
        }
    }
}
