/*
 * Turns an index into the shared items list into one lazy-list row. Everything except the index is
 * fixed at construction, so one instance can serve every row. invoke is an extension on
 * LazyItemScope, so it can only be called inside a lazy list's item block. It passes the focus
 * zone, coroutine scope and click handler to the wrapper, and it converts maxItemWidth and
 * maxItemHeight to Dp for the content.
 */
package com.norleren.app.ui.composable.global.generic.lazylist

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

import com.norleren.app.data.setting.enumdir.menuchoice.MenuChoiceInterface
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.ui.composable.global.generic.modifier.FocusUiState
import com.norleren.app.utils.NewFocusElement

import kotlinx.coroutines.CoroutineScope

/**
 * Composes one list row. The item is wrapped in NavChoiceItemWrapper for focus and click handling,
 * and its content is rendered through ListItemContent.
 */
class NavChoiceItem(
    private val items: List<MenuChoiceInterface>,
    private val navNative: Boolean,
    private val focusElement: NewFocusElement,
    private val focusInterfaceImpl: FocusInterfaceImpl<MenuChoiceInterface>,
    private val scope: CoroutineScope,
    private val onItemClick: (MenuChoiceInterface) -> Unit,

    private val resolvedListFocusShape: Shape,
    private val applyItemFocusVisual: Boolean,
    private val listItemContent: (@Composable (item: MenuChoiceInterface, index: Int, focusInterfaceImpl: FocusInterfaceImpl<MenuChoiceInterface>?,
        focusUiState: FocusUiState<MenuChoiceInterface>, calculatedItemWidthInDp: Int, gridHorizontalSpacingDp: Int, cachedItemWidth: Dp,
        cachedItemHeight: Dp, onItemClickNew: () -> Unit) -> Unit)?,
    private val maxItemWidth: Float,
    private val maxItemHeight: Float,

    private val focusUiState: FocusUiState<MenuChoiceInterface>,
    private val calculatedItemWidthInDp: Int,
    private val listHorizontalSpacingDp: Int,
) {
    /**
     * index must lie within items, because items[index] throws IndexOutOfBoundsException
     * otherwise. The lazy list's item count has to match items.size.
     */
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val item = items[index]
        // Keyed only on index, so the source is recreated when this slot shows a different index
        // but kept when the item at the same index changes. The wrapper and the content both
        // receive this one instance.
        val interactionSource = remember(index) { MutableInteractionSource() }
        // The content lambda builds a new ListItemContent on each composition and
        // invokes it immediately.
        NavChoiceItemWrapper(
            modifier = Modifier,
            isNative = navNative,
            zone = focusElement,
            index = index,
            item = item,
            focusInterfaceImpl = focusInterfaceImpl,
            scope = scope,
            onItemClick = onItemClick,

            interactionSource = interactionSource,
            focusShape = resolvedListFocusShape,
            applyFocusVisual = applyItemFocusVisual,
            content = {
                ListItemContent(
                    listItemContent,
                    Dp(maxItemWidth),
                    Dp(maxItemHeight),
                    item,
                    onItemClick,
                    interactionSource,
                    index,
                    focusInterfaceImpl,
                    focusUiState,
                    calculatedItemWidthInDp,
                    listHorizontalSpacingDp
                )()
            }
        )
    }
}
