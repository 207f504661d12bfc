/*
 * Shows a non-interactive Material 3 suggestion chip followed by a 4 dp horizontal gap. The label
 * is the custom content if one is given, and otherwise the trimmed message. The chip is disabled
 * and cannot take focus, so its empty onClick never runs. Because the chip is disabled, the
 * disabled container and label colors in the default assist-chip colors are the ones actually
 * shown.
 */
package com.norleren.app.ui.composable.ott

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AssistChipDefaults
import androidx.compose.material3.ChipColors
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun MySuggestionChip(
    msg: String? = null,
    color: ChipColors = AssistChipDefaults.assistChipColors(
        containerColor = MaterialTheme.colorScheme.secondaryContainer,
        labelColor = MaterialTheme.colorScheme.onPrimaryContainer,
        disabledContainerColor = MaterialTheme.colorScheme.secondaryContainer,
        disabledLabelColor = MaterialTheme.colorScheme.onSecondaryContainer,
    ),
    content: @Composable (() -> Unit)? = null,
) {
    SuggestionChip(
        onClick = { },
        label = {
            when (content) {
                // The message is used only when content is null, and the label is empty if both
                // are null; for example, msg " Live " shows "Live".
                null -> {
                    msg?.let {
                        Text(
                            it.trim(),
                            style = MaterialTheme.typography.titleMedium
                        )
                    }
                }

                else -> {
                    content()
                }
            }
        },
        modifier = Modifier
            .padding(horizontal = 2.dp)
            .focusable(false),
        enabled = false,
        colors = color,
    )
    // This spacer is a sibling placed after the chip and only has a width, so the gap separates
    // chips only when the caller lays them out in a row.
    Spacer(
        modifier = Modifier
            .width(4.dp),
    )
}
