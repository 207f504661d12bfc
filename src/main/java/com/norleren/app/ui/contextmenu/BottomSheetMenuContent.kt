/*
 * Lays out the body of a context sheet from top to bottom: a header row, an optional content
 * block, then the options grid. Focus placement and Back handling are passed on to
 * `OptionsLazyGrid`. The optional slots add nothing when they are null.
 */
package com.norleren.app.ui.contextmenu

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norleren.app.models.contextmenu.ContextAction
import com.norleren.app.ui.composable.global.generic.optionMenu.OptionsLazyGrid

/**
 * Body of the context sheet: a header with the [title] and an optional [trailing] thumbnail, an
 * optional [content] block under it, then the [options] grid. [initialOptionIndex] is the option
 * that holds focus when the sheet opens; Back runs [onBack].
 */
@Composable
fun BottomSheetMenuContent(
    title: String,
    options: List<ContextAction>,
    onBack: () -> Unit,
    trailing: (@Composable () -> Unit)? = null,
    content: (@Composable () -> Unit)? = null,
    initialOptionIndex: Int = 0,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // With no `trailing` thumbnail, both boxes are skipped and the title starts at the
            // left edge. Otherwise a 72 dp clipped thumbnail and a 16 dp spacer come first.
            if (trailing != null) {
                Box(Modifier.size(72.dp).clip(RoundedCornerShape(12.dp))) { trailing() }
                Box(Modifier.size(16.dp))
            }
            Text(
                text = title,
                style = MaterialTheme.typography.titleLarge,
                color = MaterialTheme.colorScheme.onSurface,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // When `content` is null, nothing is added, and the column's 16 dp spacing applies only
        // between the children that are present.
        content?.invoke()
        // `initialOptionIndex` is passed on as the grid's `initialIndex`.
        OptionsLazyGrid(onBack = onBack, options = options, initialIndex = initialOptionIndex)
    }
}
