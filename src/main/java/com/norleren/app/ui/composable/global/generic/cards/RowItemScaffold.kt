/*
 * Builds the shared frame for list rows: one rounded row whose focus visual, clip, fill, optional
 * diagonal ribbon and click handling are stacked in one modifier chain, with the caller's slots
 * laid out inside, followed by a divider. Callers pass the focus and playing state of this row and
 * of the row above, and that decides whether the divider is drawn. One interaction source feeds
 * both focusVisual and the click modifier, so both react to the same press and focus events.
 */
package com.norleren.app.ui.composable.global.generic.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.LocalContentColor
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.norleren.app.commonClass.myCombinedClickableTvAndMobile
import com.norleren.app.ui.composable.global.generic.modifier.FocusVisualStyle
import com.norleren.app.ui.composable.global.generic.modifier.drawDiagonalLabel
import com.norleren.app.ui.composable.global.generic.modifier.focusVisual

/**
 * Frame of a list row: [height] dp high, filled with [borderColor] (the primary colour marks the
 * playing row), a leading slot, the headline with an optional supporting line, and the quality
 * [ribbon] in the corner. The divider under a row is left out next to a focused or playing row,
 * whose own fill already separates it.
 */
@Composable
internal fun RowItemScaffold(
    index: Int,
    isFocused: Boolean,
    isPreviousItemFocused: Boolean,
    isPlayed: Boolean,
    isPreviousItemPlayed: Boolean,
    height: Int,
    borderColor: Color,
    contentColor: Color,
    ribbon: String?,
    onClick: (isFromDpad: Boolean) -> Unit,
    onLongClick: () -> Unit,
    leadingContent: @Composable () -> Unit,
    headlineContent: @Composable () -> Unit,
    supportingContent: (@Composable () -> Unit)? = null,
) {
    // One 12 dp shape is shared by the focus visual, the clip and the hover shape, so the outline,
    // the fill and the hover highlight follow the same corners.
    val shape = RoundedCornerShape(12.dp)
    // Remembered per index, so a row composed at a new index gets a fresh source instead of one
    // still carrying another row's press or focus state.
    val interactionSource = remember(index) { MutableInteractionSource() }
    // Tags each row with its index, for example row_item_3 for index 3, so a row can be found by
    // its description.
    Column(modifier = Modifier.fillMaxWidth().semantics { contentDescription = "row_item_$index" }) {
        // Order matters: focusVisual comes before clip, so its outline and scale are not cut by
        // the rounded clip; background after clip fills only the rounded shape; the ribbon draws
        // over that fill; padding comes last, so it insets only the content and the click area
        // covers the whole row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(height.dp)
                .focusVisual(FocusVisualStyle.LIST_ROW, isFocused, shape, interactionSource = interactionSource)
                .clip(shape)
                .background(borderColor)
                .let { if (ribbon != null) it.drawDiagonalLabel(
                    text = ribbon,
                    textColor = MaterialTheme.colorScheme.onErrorContainer,
                    colorBackground = MaterialTheme.colorScheme.errorContainer,
                ) else it }
                .myCombinedClickableTvAndMobile(
                    onClick = { isFromDpad -> onClick(isFromDpad) },
                    onLongClick = { _ -> onLongClick() },
                    interactionSource = interactionSource,
                    hoverShape = shape,
                )
                .padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Providing contentColor here gives icons and text in all three slots that colour
            // unless they set their own.
            CompositionLocalProvider(LocalContentColor provides contentColor) {
                leadingContent()
                // weight(1f) gives the text column all the width the leading slot leaves.
                Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Center) {
                    headlineContent()
                    // When present, the supporting slot sits 4 dp under the headline.
                    supportingContent?.let { Box(Modifier.padding(top = 4.dp)) { it() } }
                }
            }
        }
        // Each row's divider sits under it and is dropped when this row or the one above is
        // focused or playing; for example, with row 4 focused, both row 4 and row 5 drop their
        // dividers.
        if (!(isFocused || isPreviousItemFocused || isPlayed || isPreviousItemPlayed)) {
            HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.4f))
        }
    }
}
