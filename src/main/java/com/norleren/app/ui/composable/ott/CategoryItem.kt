/*
 * Turns an optional category string into a centred, wrapping row of chips, one chip per non-blank
 * part. The string is split on commas, then slashes, then the escaped "&amp;" entity, and every
 * part is trimmed before use. Each chip's label is an AutoDimensionText, which shrinks its style
 * until the label fits the chip's width.
 */
package com.norleren.app.ui.composable.ott

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AssistChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun CategoryItem(category: String?, isTv: Boolean) {
    // A null category renders nothing at all.
    category?.let { category ->
        val categoryWiteCommas = category.replace("&amp;", ",")
        // Used only in the slash branch, so "Drama/Action &amp; Adventure" yields "Drama",
        // "Action" and "Adventure" after trimming.
        val categoryWithSlashes = category.replace("&amp;", "/")
        // Commas win, and "&amp;" becomes an extra separator of the same kind, e.g. "Drama, Action
        // &amp; Adventure" yields "Drama", "Action", "Adventure" after trimming.
        val categories = if (category.contains(",")) {
            categoryWiteCommas.split(",")
        } else if (category.contains("/")) {
            categoryWithSlashes.split("/")
        } else if (category.contains("&amp;")) {
            // Reached only with neither separator present, so "&amp;" alone splits the text.
            category.split("&amp;")
        } else {
            // With no separator, the whole string becomes one chip.
            listOf(category)
        }
        // The enabled and disabled colour pairs are the same tertiary colours, so a chip looks
        // alike in either state.
        val chipColors = AssistChipDefaults.assistChipColors(
            disabledContainerColor = MaterialTheme.colorScheme.tertiaryContainer,
            disabledLabelColor = MaterialTheme.colorScheme.onTertiaryContainer,
            containerColor = MaterialTheme.colorScheme.tertiaryContainer,
            labelColor = MaterialTheme.colorScheme.onTertiaryContainer,
        )
        // On TV the row gets no padding and no width fill. Elsewhere it spans the width with 16dp
        // on each side, and chips wrap onto centred lines.
        FlowRow(
            modifier = if (isTv) {
                Modifier
            } else {
                Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
            },
            horizontalArrangement = Arrangement.Center,
        ) {
            categories.forEach { category ->
                val trimmedCat = category.trim()
                // Blank parts are dropped, such as the empty part after a trailing comma in
                // "Drama,".
                if (trimmedCat.isNotEmpty()) {
                    MySuggestionChip(
                        color = chipColors
                    ) {
                        // horizontal = true, so the label shrinks when its width overflows.
                        AutoDimensionText(
                            horizontal = true,
                            text = trimmedCat
                        )
                    }
                }
            }
        }
    }
}
