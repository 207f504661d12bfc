/*
 * Shows the category name as the row's title in normal weight.
 */
package com.norleren.app.ui.composable.category.optionMenu

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import com.norleren.app.data.category.MyCategory

@Composable
internal fun RowScope.FavoriteItemTitle(item: MyCategory) {
    // weight(1f) lets the text take whatever width the row leaves after its other items. A name
    // too long for that space is cut to one line that ends in an ellipsis.
    Text(
        text = item.categoryName,
        modifier = Modifier.weight(1f),
        style = MaterialTheme.typography.titleMedium.copy(
            fontWeight = FontWeight.Normal
        ),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}
