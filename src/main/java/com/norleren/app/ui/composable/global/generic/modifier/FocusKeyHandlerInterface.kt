/*
 * Declares how a key event on a focused list item is handled; an implementation gets the item, its
 * index, the paging source and the focus controller, and returns true when it consumed the event.
 */
package com.norleren.app.ui.composable.global.generic.modifier

import androidx.compose.ui.input.key.KeyEvent

import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.utils.LazyPagingItems

import kotlinx.coroutines.CoroutineScope

interface FocusKeyHandlerInterface<T : Any> {
    /**
     * Defaults let single-column callers leave out items, columns and the optional callbacks.
     */
    fun handleKeyEventItem(
        items: List<T>? = null,
        lazyPagingItems: LazyPagingItems<T>?,
        item: T?,
        keyEvent: KeyEvent,
        focusedIndex: Int,
        itemCount: Int,
        columns: Int = 1,
        scope: CoroutineScope,
        focusInterface: FocusInterfaceImpl<T>,
        onClickItem: (Int, T, Boolean) -> Unit,
        onLongClickItem: ((Int, T, Boolean) -> Unit)? = null,
        onBack: (() -> Unit)? = null,
        numPadEnable: Boolean = true,
    ): Boolean
}
