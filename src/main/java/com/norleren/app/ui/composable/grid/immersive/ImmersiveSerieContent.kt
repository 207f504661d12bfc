package com.norleren.app.ui.composable.grid.immersive

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.norleren.app.data.category.MyCategory
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.presentation.layoutManager.enumdir.ContentLayout
import com.norleren.app.utils.LazyPagingItems

/**
 * Series version of the immersive grid. It passes all arguments through to ImmersiveModeContent
 * unchanged and adds only the series-specific slots and flag.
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
    // hasImageAnimView is always false here, whatever the caller passes elsewhere. goNow gets a
    // bare Modifier, so SerieGoNow receives no size, padding or focus modifiers from this call.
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
        hasImageAnimView = false,
        // Both slots are stateless and only use what the caller passes in
        userGrid = { item ->
            SerieUserGrid(
                myGenericDataItemGrid = item,
            )
        },
        goNow = { lastFocusMyGenericDataItemGrid ->
            SerieGoNow(
                lastFocusMyGenericDataItemGrid = lastFocusMyGenericDataItemGrid,
                modifier = Modifier,
            )
        },
    )
}
