package com.norleren.app.ui.composable.programme.component

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.norleren.app.ui.composable.global.generic.modifier.borderAndScaleFocus

/**
 * A composable function that represents an empty cell in the Electronic Program Guide (EPG).
 *
 * It provides visual feedback when focused.
 *
 * @param isFocused A boolean indicating whether the cell is currently focused.
 * @param modifier An optional [Modifier] to customize the appearance and layout behavior of this composable.
 */
@Composable
fun ProgramEmptyCell(
    isFocused: Boolean,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    onLongClick: (() -> Unit)? = null,
) {
    // Define the shape of the cell (rounded corners).
    val shape = RoundedCornerShape(16.dp)

    // Apply common modifiers: padding to create space and content size animation for smooth transitions.
    val emptyModifier = modifier
        .padding(2.dp)
        .animateContentSize()

    // Conditionally apply different modifiers and colors based on the `isFocused` state.
    if (isFocused) ElevatedCard(
        modifier = emptyModifier.borderAndScaleFocus(true, shape).epgCellPointerActions(onClick, onLongClick),
        shape = shape,
        colors = CardDefaults.outlinedCardColors(
            // Set a secondary container color for the card background when focused.
            containerColor = MaterialTheme.colorScheme.secondaryContainer,
            // Set the content color (e.g., text/icon color) for better contrast on the container.
            contentColor = MaterialTheme.colorScheme.onSecondaryContainer
        ),
        content = {
        }
    ) else ElevatedCard(
        modifier = emptyModifier.epgCellPointerActions(onClick, onLongClick),
        shape = shape,
        colors = CardDefaults.outlinedCardColors(
            // Set a low surface container color for the card background when not focused.
            containerColor = MaterialTheme.colorScheme.surfaceContainerLow,
            // Content color will default to the theme's default for this container type.
        ),
        content = {
        }
    )
}
