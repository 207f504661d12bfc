/*
 * Builds a grid's menu area from two menus, the layout menu and then the sort menu, by passing the
 * caller's selections and callbacks straight through. It keeps no state of its own, and the same
 * onNavigationSettings callback goes to both menus.
 */
package com.norleren.app.ui.composable.grid

import androidx.compose.runtime.Composable
import com.norleren.app.commonClass.plateform.PlatformInfo
import com.norleren.app.models.global.generic.enumdir.ContentSort
import com.norleren.app.presentation.layoutManager.enumdir.ContentLayout
import com.norleren.app.utils.NewFocusElement

@Composable
fun MyMenus(
    selectedContentLayout: ContentLayout,
    onContentLayoutSelected: (ContentLayout) -> Unit,
    onNavigationSettings: (NewFocusElement) -> Unit,
    listContentLayout: List<ContentLayout>,
    selectedContentSort: ContentSort,
    onContentSortSelected: (ContentSort) -> Unit,
    platformInfo: PlatformInfo,
    listContentSort: List<ContentSort>,
    immersiveMode: Boolean,
    onImmersiveToggle: () -> Unit,
    showImmersive: Boolean,
    cardSizeFactor: Float,
    onCardSizeChange: (Float) -> Unit,
    showCardSizeControl: Boolean,
) {
    // Gets every layout-related argument, including the immersive toggle and the card-size
    // control, each by name.
    MyLayoutMenu(
        selectedContentLayout = selectedContentLayout,
        onContentLayoutSelected = onContentLayoutSelected,
        onNavigationSettings = onNavigationSettings,
        listContentLayout = listContentLayout,
        immersiveMode = immersiveMode,
        onImmersiveToggle = onImmersiveToggle,
        showImmersive = showImmersive,
        cardSizeFactor = cardSizeFactor,
        onCardSizeChange = onCardSizeChange,
        showCardSizeControl = showCardSizeControl,
    )

    // Arguments are positional, so their order must follow MyGridSortMenu's own parameter order.
    MyGridSortMenu(platformInfo, selectedContentSort, onContentSortSelected, onNavigationSettings, listContentSort)

}
