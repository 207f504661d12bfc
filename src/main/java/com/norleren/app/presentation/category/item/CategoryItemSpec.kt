/*
 * Groups the start and end padding, spacing and container and content colors for one category
 * item.
 */
package com.norleren.app.presentation.category.item

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

data class CategoryItemSpec(
    val paddingStart: Dp,
    val paddingEnd: Dp,
    val spacing: Dp,
    val containerColor: Color,
    val contentColor: Color,
)
