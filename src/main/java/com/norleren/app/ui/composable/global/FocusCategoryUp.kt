/*
 * Moves focus up through the loaded category's focus interface, passing this scope along; the cast
 * throws unless the state is CategoryScreenState.Loaded.
 */
package com.norleren.app.ui.composable.global

import androidx.compose.ui.focus.FocusDirection

import com.norleren.app.presentation.category.CategoryScreenState

import kotlinx.coroutines.CoroutineScope

fun CoroutineScope.focusCategoryUp(categoryScreenState: CategoryScreenState) {
    val categoryFocusInterface =
        (categoryScreenState as CategoryScreenState.Loaded).categoryState.focusInterfaceImpl
    categoryFocusInterface.alternateFocus(FocusDirection.Up, this)
}
