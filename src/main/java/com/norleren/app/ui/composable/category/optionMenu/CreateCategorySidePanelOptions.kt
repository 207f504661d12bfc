/*
 * Builds the context-menu actions for a category's side panel, one ContextAction per
 * CategoryOptionEnum entry, each with its enabled state and a click handler. The handlers open
 * popups through dialogInterfaceImpl, change categories through categoryViewModelActions, and read
 * or write lock state and the PIN hash through settingRepository. They report results through
 * snackBarManagerImpl and call onBack to close the panel after a change. validateCategoryName is
 * the suspend check the rename dialog runs before it renames anything.
 */
package com.norleren.app.ui.composable.category.optionMenu

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import com.norleren.app.data.category.MyCategory
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.models.category.CategoryViewModelActions
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.contextmenu.ContextAction
import com.norleren.app.models.pin.isCategoryProtected
import com.norleren.app.models.snackbar.DialogInterfaceImpl
import com.norleren.app.models.snackbar.SnackBarManagerImpl
import com.norleren.app.repository.SettingRepository
import com.norleren.app.ui.composable.category.CategoryDialog
import com.norleren.app.ui.composable.category.displayName
import com.norleren.app.ui.composable.pin.PinDialogContent
import com.norleren.app.ui.composable.pin.PinDialogMode
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.launch
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.category_locked_toast
import ixlatia.composeapp.generated.resources.category_lock_menu
import ixlatia.composeapp.generated.resources.category_unlock_menu
import ixlatia.composeapp.generated.resources.category_unlocked_toast
import ixlatia.composeapp.generated.resources.deleted_successfully
import ixlatia.composeapp.generated.resources.name_exists
import ixlatia.composeapp.generated.resources.name_must_not_be_empty
import ixlatia.composeapp.generated.resources.only_available_for_favorite
import ixlatia.composeapp.generated.resources.renamed_successfully
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString
import org.jetbrains.compose.resources.stringResource

@Composable
fun createCategorySidePanelOptions(
    myCategory: MyCategory,
    onBack: () -> Unit,
    categoryViewModelActions: CategoryViewModelActions,
    itemPlaying: MyGenericDataItemGrid?,
    dialogInterfaceImpl: DialogInterfaceImpl,
    snackBarManagerImpl: SnackBarManagerImpl,
    settingRepository: SettingRepository
): List<ContextAction> {
    // Shorthand used by the dialog callbacks below to hand control back to dialogInterfaceImpl
    // with the element that should get focus next.
    val toggleDialog = { focusElement: NewFocusElement -> dialogInterfaceImpl.toggleDialog(focusElement) }

    // Labels are resolved here because stringResource only works during composition, and the
    // onInvoke handlers run later outside it. The delete label captures the category's display
    // name as it is at composition time. The rename handler uses the suspend getString instead,
    // since its label needs the name typed in the dialog.
    val deletedSuccessfullyLabel =
        stringResource(Res.string.deleted_successfully, myCategory.displayName())
    val categoryLockedLabel = stringResource(Res.string.category_locked_toast)
    val categoryUnlockedLabel = stringResource(Res.string.category_unlocked_toast)

    // Produces exactly one action per enum entry, in declaration order. Because the when is used
    // as an expression it must be exhaustive, so a new CategoryOptionEnum entry needs a branch
    // here before this compiles.
    val actions =
        CategoryOptionEnum.entries.map { action ->
            when (action) {
                // Always enabled. It passes this category's mediaSourceId and subContentType, so
                // the new favorite is created for the same source and content type as the category
                // the menu was opened on.
                CategoryOptionEnum.CREATE_FAVORITE -> ContextAction(
                    id = action.name,
                    titleRes = action.titleRes,
                    iconRes = action.iconRes,
                    enabled = true,
                    onInvoke = {
                        showAddCategoryDialog(
                            onBack,
                            myCategory.mediaSourceId,
                            myCategory.subContentType,
                            categoryViewModelActions,
                            dialogInterfaceImpl,
                            snackBarManagerImpl
                        )
                    }
                )

                // Only favorite categories can be renamed. Otherwise the action stays listed but
                // disabled, with only_available_for_favorite as the reason.
                CategoryOptionEnum.RENAME -> {
                    ContextAction(
                        id = action.name,
                        titleRes = action.titleRes,
                        iconRes = action.iconRes,
                        enabled = myCategory.isFavorite,
                        disabledReasonRes = Res.string.only_available_for_favorite,
                        onInvoke = {
                            dialogInterfaceImpl.popDialog(
                                {
                                    // The scope is remembered inside the dialog content because
                                    // rememberCoroutineScope must be called from composition.
                                    // Coroutines launched on it belong to the dialog's composition
                                    // and are not tied to this menu.
                                    val coroutineScope = rememberCoroutineScope()
                                    CategoryDialog(
                                        onDismiss = {
                                            toggleDialog(NewFocusElement.SideOptionMenuRow)
                                        },
                                        onConfirm = { categoryName, onError ->
                                            coroutineScope.launch {
                                                // When validation fails, onError hands the message
                                                // to the dialog and the launch returns early, so the
                                                // dialog stays open and nothing is renamed. On
                                                // success the order is: rename, close the panel,
                                                // move focus back to the category element, then show
                                                // the localized success message.
                                                if (!validateCategoryName(
                                                        mediaSourceId = myCategory.mediaSourceId,
                                                        subContentType = myCategory.subContentType,
                                                        categoryName = categoryName,
                                                        onError = onError,
                                                        checkIfCategoryExist = categoryViewModelActions.checkIfCategoryExist
                                                    )
                                                )
                                                    return@launch
                                                categoryViewModelActions.renameCategory(myCategory, categoryName)
                                                onBack()
                                                toggleDialog(categoryViewModelActions.categoryFocusElement)

                                                snackBarManagerImpl.showSuccess(
                                                    getString(Res.string.renamed_successfully,
                                                        categoryName)
                                                )
                                            }
                                        }
                                    )
                                },
                                NewFocusElement.SideOptionMenuRow,
                                hasTextInput = true
                            )
                        }
                    )
                }

                // Deletion happens immediately on click, with no confirmation dialog. It is
                // enabled only for a favorite that is not the category of the playing item. When
                // nothing is playing, the safe call yields null, so the favorite check alone
                // decides unless categoryId is itself null.
                CategoryOptionEnum.DELETE -> {
                    ContextAction(
                        id = action.name,
                        titleRes = action.titleRes,
                        iconRes = action.iconRes,
                        // The category that is currently playing cannot be deleted
                        enabled = myCategory.isFavorite && itemPlaying?.categoryId != myCategory.categoryId,
                        disabledReasonRes = Res.string.only_available_for_favorite,
                        onInvoke = {
                            categoryViewModelActions.removeFavoriteCategory(myCategory)
                            onBack()
                            snackBarManagerImpl.showSuccess(deletedSuccessfullyLabel)
                        }
                    )
                }

                CategoryOptionEnum.TOGGLE_LOCK -> {
                    // Lock state is read here only to choose the menu title at composition time.
                    // The click handler reads appUiSettings again, so the branch it takes matches
                    // the settings at the moment of the click even if the menu was not recomposed.
                    val settings = settingRepository.appUiSettings.value
                    val isLocked = settings.isCategoryProtected(myCategory)
                    val titleRes = if (isLocked) Res.string.category_unlock_menu else Res.string.category_lock_menu

                    ContextAction(
                        id = action.name,
                        titleRes = titleRes,
                        iconRes = action.iconRes,
                        enabled = true,
                        onInvoke = {
                            val currentSettings = settingRepository.appUiSettings.value
                            val isCurrentlyLocked = currentSettings.isCategoryProtected(myCategory)

                            if (isCurrentlyLocked) {
                                // Unlocking requires the current PIN
                                dialogInterfaceImpl.popDialog(
                                    {
                                        // The entered PIN is checked against the hash read at
                                        // click time. Protection is removed only through onSuccess.
                                        // Dismissing leaves the category locked and returns focus
                                        // to the menu row.
                                        PinDialogContent(
                                            mode = PinDialogMode.Verify,
                                            storedHash = currentSettings.pinHash,
                                            isDismissible = true,
                                            onSuccess = {
                                                settingRepository.removeProtectedCategory(myCategory)
                                                onBack()
                                                toggleDialog(NewFocusElement.Category)
                                                snackBarManagerImpl.showSuccess(categoryUnlockedLabel)
                                            },
                                            onCancel = {
                                                toggleDialog(NewFocusElement.SideOptionMenuRow)
                                            }
                                        )
                                    },
                                    NewFocusElement.SideOptionMenuRow
                                )
                            } else {
                                // An empty pinHash is the case where a PIN must be created first.
                                // Otherwise the existing PIN is reused and locking needs no
                                // dialog.
                                if (currentSettings.pinHash.isEmpty()) {
                                    // No PIN set yet: create one before locking
                                    dialogInterfaceImpl.popDialog(
                                        {
                                            // In Create mode onSuccess receives a nullable hash.
                                            // It is stored only when non-null, but the category is
                                            // added to the protected set either way, and focus
                                            // then moves to the category element.
                                            PinDialogContent(
                                                mode = PinDialogMode.Create,
                                                isDismissible = true,
                                                onSuccess = { hash ->
                                                    if (hash != null) {
                                                        settingRepository.updatePinHash(hash)
                                                    }
                                                    settingRepository.addProtectedCategory(myCategory)
                                                    onBack()
                                                    toggleDialog(NewFocusElement.Category)
                                                    snackBarManagerImpl.showSuccess(categoryLockedLabel)
                                                },
                                                onCancel = {
                                                    toggleDialog(NewFocusElement.SideOptionMenuRow)
                                                }
                                            )
                                        },
                                        NewFocusElement.SideOptionMenuRow
                                    )
                                } else {
                                    // A PIN already exists, so locking happens at once. No dialog
                                    // was opened, so focus is not toggled here.
                                    settingRepository.addProtectedCategory(myCategory)
                                    onBack()
                                    snackBarManagerImpl.showSuccess(categoryLockedLabel)
                                }
                            }
                        }
                    )
                }
            }
        }
    // Nothing is remembered between recompositions. The list, and the lock title read from
    // settings, are rebuilt on every call.
    return actions
}

/**
 * Returns true only when the name is non-blank and checkIfCategoryExist reports no category with
 * that name for the given source and content type. It reports at most one reason through onError,
 * stopping at the first failure.
 */
suspend fun validateCategoryName(
    mediaSourceId: Long,
    subContentType: ContentType,
    categoryName: String,
    onError: (StringResource) -> Unit,
    checkIfCategoryExist: suspend (mediaSourceId: Long, subContentType: ContentType, name: String) -> Boolean
): Boolean {
    // The blank check runs first, so the lookup is skipped for empty input. For example, "   "
    // reports name_must_not_be_empty and returns false without calling checkIfCategoryExist.
    if (categoryName.isBlank()) {
        onError(Res.string.name_must_not_be_empty)
        return false
    }

    // The name is passed on exactly as typed, without trimming. Whether " Films" matches "Films"
    // therefore depends entirely on checkIfCategoryExist.
    if (checkIfCategoryExist(mediaSourceId, subContentType, categoryName)) {
        onError(Res.string.name_exists)
        return false
    }

    return true
}
