/*
 * Draws one menu-choice cell of a lazy grid, chosen by index from a shared item list. The
 * constructor takes the grid-wide layout, focus and click settings once, and invoke then runs for
 * each cell. Each cell is wrapped in NavChoiceItemWrapper, which gets the focus and click
 * settings, and its body is drawn by NavChoiceGridItemContent inside that wrapper. Both layers get
 * the same interaction source.
 */
package com.norleren.app.ui.composable.global.generic.lazylist

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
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
 * Holds the settings shared by every cell, so each cell call needs only the index.
 */
internal class MyGenericNavChoiceItemContent(
    private val items: List<Any?>,
    private val showLandscapeTiles: Boolean,
    private val renderedItemHeight: Dp,
    private val navNative: Boolean,
    private val focusElement: NewFocusElement,
    private val focusInterfaceImpl: FocusInterfaceImpl<MenuChoiceInterface>,
    private val scope: CoroutineScope,
    private val onItemClick: (MenuChoiceInterface) -> Unit,
    private val resolvedGridFocusShape: Shape,
    private val applyItemFocusVisual: Boolean,
    private val gridItemContent: (@Composable (MenuChoiceInterface, Int, FocusInterfaceImpl<MenuChoiceInterface>?, FocusUiState<MenuChoiceInterface>, Int, Int, Dp, Dp, () -> Unit) -> Unit)?,
    private val gridShowsIcons: Boolean,
    private val focusUiState: FocusUiState<MenuChoiceInterface>,
    private val calculatedItemWidthInDp: Int,
    private val gridHorizontalSpacingDp: Int,
    private val renderedItemWidth: Float
) {

    /**
     * Composes the cell at index. The entry in items must be a non-null MenuChoiceInterface, or
     * the cast throws.
     */
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val mci = items[index] as MenuChoiceInterface
        // Keyed on index, so the same cell keeps its source across recompositions and gets a new
        // one when its index changes.
        val source = remember(index) { MutableInteractionSource() }

        // this.scope is the constructor's CoroutineScope, because the plain name scope here means
        // the LazyGridItemScope parameter.
        NavChoiceItemWrapper(
            modifier = if (showLandscapeTiles) {
                // Landscape tiles fill the cell width at the fixed rendered height.
                Modifier
                    .fillMaxWidth()
                    .height(renderedItemHeight)
            } else {
                // Other tiles get no size constraint from this call.
                Modifier
            },
            isNative = navNative,
            zone = focusElement,
            index = index,
            item = mci,
            focusInterfaceImpl = focusInterfaceImpl,
            scope = this.scope,
            onItemClick = onItemClick,
            interactionSource = source,
            focusShape = resolvedGridFocusShape,
            applyFocusVisual = applyItemFocusVisual,
        ) {

            // renderedItemHeight.value passes the height as a float in dp, so 48.dp becomes 48f.
            val myGenericNavChoiceItemContent = NavChoiceGridItemContent(
                gridItemContent = gridItemContent,
                item = mci,
                onItemClick = onItemClick,
                interactionSource = source,
                gridShowsIcons = gridShowsIcons,
                index = index,
                focusInterfaceImpl = focusInterfaceImpl,
                focusUiState = focusUiState,
                calculatedItemWidthInDp = calculatedItemWidthInDp,
                gridHorizontalSpacingDp = gridHorizontalSpacingDp,
                renderedItemWidth = renderedItemWidth,
                renderedItemHeight = renderedItemHeight.value,
            )
            // Runs inside the wrapper's content lambda, so the body is composed within the
            // wrapper.
            myGenericNavChoiceItemContent.invoke()
        }
    }
}
