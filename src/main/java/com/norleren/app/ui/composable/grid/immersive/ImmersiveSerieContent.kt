/*
 * Adapts the shared ImmersiveModeContent layout for series categories. It forwards every incoming
 * argument unchanged and adds only two slots: an empty backdrop lambda and a hero lambda. The hero
 * lambda renders ImmersiveSerieHero for whatever item the shared layout hands it.
 */
package com.norleren.app.ui.composable.grid.immersive

import androidx.compose.runtime.Composable
import com.norleren.app.data.generic.dataItemGridType.MySerie
import com.norleren.app.data.category.MyCategory
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.presentation.layoutManager.enumdir.ContentLayout
import com.norleren.app.utils.LazyPagingItems

/**
 * The hero lambda uses a safe cast (as? MySerie), so an item that is not a MySerie reaches
 * ImmersiveSerieHero as null instead of throwing. The hero therefore has to handle a null serie.
 */
@Composable
fun ImmersiveSerieContent(
    onClickItem: (Int, Any, Boolean) -> Unit,
    onMyGenericDataItemGridLongClick: (MyGenericDataItemGrid) -> Unit,
    isSearch: Boolean,
    hasFocusNeed: Boolean,
    onBack: () -> Unit,
    openDrawer: (() -> Unit)?,
    lazyPagingItems: LazyPagingItems<MyGenericDataItemGrid>,
    focusInterfaceImpl: FocusInterfaceImpl<MyGenericDataItemGrid>,
    myCategory: MyCategory,
    contentLayout: ContentLayout,
    scrollableState: Any,
    columnNumber: Int,
    myGenericDataItemGrid: MyGenericDataItemGrid?,
) {
    // The series hero paints its own backdrop from the focused series.
    ImmersiveModeContent(
        onClickItem = onClickItem,
        onMyGenericDataItemGridLongClick = onMyGenericDataItemGridLongClick,
        isSearch = isSearch,
        hasFocusNeed = hasFocusNeed,
        onBack = onBack,
        openDrawer = openDrawer,
        lazyPagingItems = lazyPagingItems,
        focusInterfaceImpl = focusInterfaceImpl,
        myCategory = myCategory,
        contentLayout = contentLayout,
        scrollableState = scrollableState,
        columnNumber = columnNumber,
        myGenericDataItemGrid = myGenericDataItemGrid,
        backdrop = {},
        hero = { item -> ImmersiveSerieHero(serie = item as? MySerie) },
    )
}
