/*
 * Bundles the category operations a UI needs into function-typed fields, so callers can run them
 * without holding the view model itself. The suspend fields must be called from a coroutine; the
 * rest are plain calls.
 */
package com.norleren.app.models.category

import com.norleren.app.data.category.MyCategory
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.utils.NewFocusElement

/**
 * Being a data class, equals and copy compare the lambda references and the shared focus element,
 * not what the functions do.
 */
data class CategoryViewModelActions(
    val checkIfCategoryExist: suspend (Long, ContentType, String) -> Boolean,
    val addFavoriteCategory: suspend (Long, ContentType, String) -> MyCategory?,
    val renameCategory: (MyCategory, String) -> Unit,
    val removeFavoriteCategory: (MyCategory) -> Unit,
    val categoryFocusElement: NewFocusElement,
    val getFavorites: suspend (MyGenericDataItemGrid) -> List<MyCategory>,
    val updateItemCountForCategory: (Long, ContentType, Long) -> Unit,
    val isFavoritePresentInCategory: suspend (Long, ContentType, Long, Int) -> Boolean
)
