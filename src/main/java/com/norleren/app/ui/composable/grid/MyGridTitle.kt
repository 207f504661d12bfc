/*
 * Shows the grid screen's title bar with the category's display name, swapped for the focused
 * item's name once the grid is loaded and an element has focus. Categories whose sub content type
 * is CHOICE_EMPTY get no title bar.
 */
package com.norleren.app.ui.composable.grid

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.data.category.MyCategory
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.presentation.grid.GridScreenState
import com.norleren.app.ui.composable.category.displayName
import com.norleren.app.ui.composable.global.createMyTitleTopBar

@Composable
fun MyGridTitle(
    myCategory: MyCategory,
    gridScreenStateValue: GridScreenState,
) {
    if (myCategory.subContentType!= ContentType.CHOICE_EMPTY) {
        var categoryTitle: String = myCategory.displayName()
        if (gridScreenStateValue is GridScreenState.Loaded) {
            // Collected as lifecycle-aware state, so the title recomposes whenever focus moves on
            // the grid.
            val focusedItemOnGrid by gridScreenStateValue.focusInterfaceImpl.focusedItemOnGrid.collectAsStateWithLifecycle()

            // An empty focused name keeps the category title.
            if (gridScreenStateValue.focusInterfaceImpl.isFocusedElement() && focusedItemOnGrid.name.isNotEmpty() && hasFocusNeed) {
                categoryTitle = focusedItemOnGrid.name
            }
        }

        // The builder returns a function, which is invoked at once.
        createMyTitleTopBar(categoryTitle).invoke()
    }
}
