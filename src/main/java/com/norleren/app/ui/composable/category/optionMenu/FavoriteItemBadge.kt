package com.norleren.app.ui.composable.category.optionMenu

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.norleren.app.data.category.MyCategory
import com.norleren.app.ui.composable.category.MyCategoryBadge

internal class FavoriteItemBadge(
    private val item: MyCategory
) : @Composable RowScope.() -> Unit {
    @Composable
    override operator fun invoke(rowScope: RowScope) {
        // Both flags are always false, so the badge is drawn as unpressed and as if the search
        // were empty.
        MyCategoryBadge(
            isDPadCenterPressed = false,
            isSearchNotEmpty = false,
            item = item
        )
    }
}
