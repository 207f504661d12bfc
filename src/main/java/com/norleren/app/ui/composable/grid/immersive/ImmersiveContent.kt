/*
 * Chooses which immersive grid layout to show for a category by switching on the category's
 * sub-content type. VOD and series categories get their own composables, and every other type
 * falls through to the channel layout. All three branches receive the same thirteen arguments
 * unchanged. This composable adds no state, focus handling or layout of its own.
 */
package com.norleren.app.ui.composable.grid.immersive

import androidx.compose.runtime.Composable
import com.norleren.app.data.category.MyCategory
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.presentation.layoutManager.enumdir.ContentLayout
import com.norleren.app.utils.LazyPagingItems

/**
 * Every parameter is only passed through, so adding or renaming one here means editing all three
 * branch calls, and each target composable has to accept the same named argument.
 */
@Composable
fun ImmersiveContent(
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
    // The dispatch key is the category's subContentType, not the type of any single grid item. If
    // that value changes between recompositions, a different composable is called, so Compose
    // treats the old branch's subtree as removed.
    when (myCategory.subContentType){
        ContentType.CHOICE_VOD -> {
            // VOD categories go to their dedicated immersive layout, with no argument adapted or
            // dropped.
            ImmersiveVodContent(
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
            )
        }
        ContentType.CHOICE_SERIE -> {
            // Series categories go to ImmersiveSerieContent, which renders the shared immersive
            // layout with an empty backdrop and a series-specific hero.
            ImmersiveSerieContent(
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
            )
        }
        else -> {
            // The else branch catches every ContentType other than CHOICE_VOD and CHOICE_SERIE.
            // That includes any value added to the enum later, so a new type shows the channel
            // layout unless it is given its own branch above.
            ImmersiveChannelContent(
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
            )
        }

    }
}
