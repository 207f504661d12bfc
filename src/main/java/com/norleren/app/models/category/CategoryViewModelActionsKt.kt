/*
 * Wires a CategoryViewModel into a CategoryViewModelActions bundle by wrapping each of its
 * operations in a lambda. Three lambdas (the existence check, getFavorites and the
 * favorite-presence check) call the view model's categoryRepository directly. Add, rename, remove
 * and the item-count update go through view model methods instead. The focus element is handed
 * over as the same object, not wrapped.
 */
@file:JvmName("CategoryViewModelActionsKt")

package com.norleren.app.models.category

/**
 * Each call builds a fresh bundle; the lambdas capture categoryViewModel and read
 * categoryRepository only when invoked, so they always use the repository it holds at that moment.
 */
fun buildCategoryViewModelActions(
    categoryViewModel: CategoryViewModel
): CategoryViewModelActions {
    // getFavorites passes only mediaSourceId and contentType from the selected grid to the
    // repository; the rest of the grid is ignored.
    return CategoryViewModelActions(
        checkIfCategoryExist = { mediaSourceId, contentType, categoryName ->
            categoryViewModel.categoryRepository.checkCategoryExists(mediaSourceId, contentType, categoryName)
        },

        addFavoriteCategory = { mediaSourceId, contentType, categoryName ->
            categoryViewModel.addFavoriteCategory(mediaSourceId, contentType, categoryName)
        },

        renameCategory = { myCategory, newName ->
            categoryViewModel.renameCategory(myCategory, newName)
        },

        removeFavoriteCategory = { myCategory ->
            categoryViewModel.removeFavoriteCategory(myCategory)
        },

        categoryFocusElement = categoryViewModel.categoryFocusElement,

        getFavorites = { selectedGrid ->
            categoryViewModel.categoryRepository.getFavorites(selectedGrid.mediaSourceId, selectedGrid.contentType)
        },

        updateItemCountForCategory = { mediaSourceId, contentType, categoryId ->
            categoryViewModel.updateItemCountForCategory(mediaSourceId, contentType, categoryId)
        },

        isFavoritePresentInCategory = { mediaSourceId, contentType, categoryId, streamId ->
            categoryViewModel.categoryRepository.isFavoritePresentInCategory(mediaSourceId, contentType, categoryId, streamId)
        }
    )
}
