/*
 * Builds the handler for a long click on a category. The returned lambda opens the side option
 * menu without pushing content and shows a bottom sheet of options for the clicked category. Once
 * the content enters composition, focus moves into the menu row. A single exit action puts focus
 * back on the category and then closes the menu. The option list and the sheet both leave the menu
 * through that action.
 */
package com.norleren.app.nav3.helper

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember

import com.norleren.app.appLevel.staticComposition.LocalDialogInterfaceImpl
import com.norleren.app.appLevel.staticComposition.LocalItemPlaying
import com.norleren.app.appLevel.staticComposition.LocalSnackBarManagerImpl
import com.norleren.app.data.category.MyCategory
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.di.AppGraph
import com.norleren.app.models.category.CategoryViewModelActions
import com.norleren.app.repository.SettingRepository
import com.norleren.app.ui.composable.category.displayName
import com.norleren.app.ui.composable.category.optionMenu.createCategorySidePanelOptions
import com.norleren.app.ui.composable.global.generic.optionMenu.SideOptionMenuInterfaceImpl
import com.norleren.app.ui.contextmenu.BottomSheetMenuContent
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement

import kotlinx.coroutines.CoroutineScope

fun handleCategoryLongClick(
    scope: CoroutineScope,
    categoryViewModelActions : CategoryViewModelActions,
    sideOptionMenuInterfaceImpl: SideOptionMenuInterfaceImpl
) : ((myCategory: MyCategory) -> Unit) {

        // Nothing runs until a category is passed in, and each click reuses the same captured
        // scope and menu interface.
        return {myCategory->
            sideOptionMenuInterfaceImpl.openMenu(scope, pushContent = false, content = {

                val exitMenu = remember {
                    {
                        MyFocusManager.requestFocus(
                            NewFocusElement.Category, "handleCategoryLongClick"
                        )

                        sideOptionMenuInterfaceImpl.closeMenu(scope)
                    }
                }

                // Move focus into the opened side menu
                LaunchedEffect(Unit){
                    MyFocusManager.requestFocus(
                        NewFocusElement.SideOptionMenuRow,
                        "handleCategoryLongClick @launchEffect"
                    )
                }

                val groupName = myCategory.displayName()
                val categoryItems = createCategorySidePanelOptions(
                    myCategory = myCategory,
                    onBack = exitMenu,
                    categoryViewModelActions = categoryViewModelActions,
                    itemPlaying = LocalItemPlaying.current,
                    dialogInterfaceImpl = LocalDialogInterfaceImpl.current,
                    snackBarManagerImpl = LocalSnackBarManagerImpl.current,
                    settingRepository = AppGraph.koin.get<SettingRepository>()
                )


                BottomSheetMenuContent(
                    title = groupName,
                    options = categoryItems, onBack = exitMenu
                )
            })

        }

}
