package com.norleren.app.ui.composable.global.generic.modifier

/**
 * Whether this element holds focus, plus the focused index and item.
 */
data class FocusUiState<T>(
    val isFocusedElement: Boolean,
    val focusedIndex: Int,
    val focusedItem: T,
) {
    /** Callers read the flag as a property or ask it like FocusInterfaceImpl.isFocusedElement(). */
    @JvmName("isFocusedElementNow")
    fun isFocusedElement(): Boolean = isFocusedElement
}
