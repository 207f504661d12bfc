/*
 * Represents the category screen as either loading or loaded with its CategoryState.
 */
package com.norleren.app.presentation.category

import com.norleren.app.models.category.CategoryState

sealed class CategoryScreenState {
    data object Loading : CategoryScreenState()
    data class Loaded(val categoryState: CategoryState) : CategoryScreenState()
}
