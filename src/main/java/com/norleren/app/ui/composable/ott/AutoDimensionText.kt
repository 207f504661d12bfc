/*
 * Shrinks a line of text until it fits by stepping through eight theme text styles, from
 * titleMedium down to labelSmall. Each layout reports overflow on one axis, chosen by horizontal,
 * into shared state. An effect keyed on that state then moves to the next smaller style and clears
 * the flag. The next layout checks again, so the text only ever gets smaller.
 */
package com.norleren.app.ui.composable.ott

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

@Composable
fun AutoDimensionText(
    text: String,
    horizontal: Boolean
) {
    val styles = listOf(
        MaterialTheme.typography.titleMedium,
        MaterialTheme.typography.titleSmall,
        MaterialTheme.typography.bodyLarge,
        MaterialTheme.typography.bodyMedium,
        MaterialTheme.typography.bodySmall,
        MaterialTheme.typography.labelLarge,
        MaterialTheme.typography.labelMedium,
        MaterialTheme.typography.labelSmall
    )

    // Index into styles. It only grows and is capped at the last entry.
    var currentStyleIndex by remember { mutableStateOf(0) }
    var currentTextStyle by remember { mutableStateOf(styles[currentStyleIndex]) }
    var didOverflow by remember { mutableStateOf(false) }

    // The effect reruns only when didOverflow changes value, so each step needs the flag to go
    // true, then back to false.
    LaunchedEffect(didOverflow) {
        // At labelSmall the step is skipped and the flag stays true, so the text keeps overflowing
        // at the smallest style.
        if (didOverflow && currentStyleIndex < styles.size - 1) {
            currentStyleIndex++
            currentTextStyle = styles[currentStyleIndex]
            // Without this reset, a second overflow would write true over true, the key would not
            // change, and shrinking would stop after one step.
            didOverflow = false // Reset for next measurement
        }
    }

    Text(
        text = text,
        style = currentTextStyle,
        onTextLayout = { textLayoutResult ->
            if (!horizontal) {
                // horizontal false measures height overflow only.
                didOverflow = textLayoutResult.didOverflowHeight
            } else {
                didOverflow = textLayoutResult.didOverflowWidth
            }
        }
    )
}
