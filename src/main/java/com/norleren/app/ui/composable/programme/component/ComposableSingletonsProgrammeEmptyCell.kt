/*
 * Holds composable lambdas as top-level values. Two are ColumnScope card bodies that draw nothing.
 * The other two show ProgramEmptyCell at a fixed 180 by 64 dp, one unfocused and one focused.
 */
package com.norleren.app.ui.composable.programme.component

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Empty card content
internal val emptyCellCardContent: @Composable ColumnScope.() -> Unit = {
}

// Empty card content
internal val emptyCellSecondCardContent: @Composable ColumnScope.() -> Unit = {
}

internal val emptyCellPreview: @Composable () -> Unit = {
    ProgramEmptyCell(
        isFocused = false,
        modifier = Modifier
            .width(180.dp)
            .height(64.dp)
    )
}

/**
 * Uses the same size as the unfocused one, so only the focus state differs between the two.
 */
internal val focusedEmptyCellPreview: @Composable () -> Unit = {
    ProgramEmptyCell(
        isFocused = true,
        modifier = Modifier
            .width(180.dp)
            .height(64.dp)
    )
}
