package com.norleren.app.ui.composable.category.optionMenu

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import com.norleren.app.data.category.MyCategory
import com.norleren.app.ui.composable.category.card.items.CategoryLeadingIcon
import ixlatia.composeapp.generated.resources.ic_folder
import ixlatia.composeapp.generated.resources.ic_star
import ixlatia.composeapp.generated.resources.Res

internal class FavoriteItemLeadingIcon(
    private val item: MyCategory
) : @Composable RowScope.() -> Unit {
    @Composable
    override operator fun invoke(rowScope: RowScope) {
        // Favorites get a star and every other category gets a folder.
        val iconRes = if (item.isFavorite) Res.drawable.ic_star else Res.drawable.ic_folder
        // Always drawn as unpressed. The tint comes from the surrounding content colour, so the
        // icon matches the row's text.
        CategoryLeadingIcon(
            drawableRes = iconRes,
            isDPadCenterPressed = false,
            tint = LocalContentColor.current
        )
    }
}
