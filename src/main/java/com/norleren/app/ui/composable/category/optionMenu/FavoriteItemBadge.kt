package com.norleren.app.ui.composable.category.optionMenu

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.norleren.app.data.category.MyCategory
import com.norleren.app.ui.composable.category.MyCategoryBadge

@Composable
internal fun RowScope.FavoriteItemBadge(item: MyCategory) {
    // Both flags are always false, so the badge is drawn as neither selected nor focused.
    MyCategoryBadge(
        isSelected = false,
        isFocused = false,
        item = item
    )
}
