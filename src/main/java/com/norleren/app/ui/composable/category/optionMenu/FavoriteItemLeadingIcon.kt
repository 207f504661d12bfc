/*
 * Draws the leading icon of a category row in the favorites menu, picking a star or folder image
 * and tinting it with the surrounding content color.
 */
package com.norleren.app.ui.composable.category.optionMenu

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import com.norleren.app.data.category.MyCategory
import com.norleren.app.ui.composable.category.card.items.CategoryLeadingIcon
import ixlatia.composeapp.generated.resources.ic_folder
import ixlatia.composeapp.generated.resources.ic_star
import ixlatia.composeapp.generated.resources.Res

@Composable
internal fun RowScope.FavoriteItemLeadingIcon(item: MyCategory) {
    // For example, a category whose isFavorite is true shows ic_star, and any other category shows
    // ic_folder.
    val iconRes = if (item.isFavorite) Res.drawable.ic_star else Res.drawable.ic_folder
    CategoryLeadingIcon(
        icon = iconRes,
        isPlayed = false,
        tint = LocalContentColor.current
    )
}
