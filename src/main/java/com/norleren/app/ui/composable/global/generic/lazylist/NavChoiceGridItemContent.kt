/*
 * Renders one cell of a menu grid, either with the built-in menu card or with a composable the
 * caller supplies. The constructor takes every value the cell needs. invoke picks the path by
 * whether gridItemContent is null, and only the custom path receives the index, focus state,
 * spacing and sizes.
 */
package com.norleren.app.ui.composable.global.generic.lazylist

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import com.norleren.app.data.setting.enumdir.menuchoice.MenuChoiceInterface
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.ui.composable.global.generic.cards.MenuCardGridItem
import com.norleren.app.ui.composable.global.generic.modifier.FocusUiState

class NavChoiceGridItemContent(
    private val gridItemContent: (@Composable (item: MenuChoiceInterface, index: Int, focusInterfaceImpl: FocusInterfaceImpl<MenuChoiceInterface>?,
        focusUiState: FocusUiState<MenuChoiceInterface>, calculatedItemWidthInDp: Int, gridHorizontalSpacingDp: Int, cachedItemWidth: Dp, cachedItemHeight: Dp, onItemClickNew: () -> Unit) -> Unit)?,
    private val item: MenuChoiceInterface,
    private val onItemClick: (MenuChoiceInterface) -> Unit,
    private val interactionSource: MutableInteractionSource,
    private val gridShowsIcons: Boolean,
    private val index: Int,
    private val focusInterfaceImpl: FocusInterfaceImpl<MenuChoiceInterface>?,
    private val focusUiState: FocusUiState<MenuChoiceInterface>,
    private val calculatedItemWidthInDp: Int,
    private val gridHorizontalSpacingDp: Int,
    private val renderedItemWidth: Float,
    private val renderedItemHeight: Float,
) {
    @Composable
    operator fun invoke() {
        // gridItemContent is a private val, so this null check smart-casts it for the call in the
        // else branch.
        if (gridItemContent == null) {
            // The default card gets no focus state (focused is null) and does not use index,
            // spacing or the rendered sizes.
            MenuCardGridItem(
                modifier = Modifier.fillMaxSize(),
                item = item,
                onClick = remember(onItemClick, item) {
                    // Keyed on onItemClick and item, so the same ItemClickAction instance is kept
                    // across recompositions until either key changes.
                    ItemClickAction(onItemClick, item)
                },
                interactionSource = interactionSource,
                focused = null,
                showIcon = gridShowsIcons
            )
        } else {
            // The rendered sizes are wrapped in Dp with no density conversion, so 120f arrives as
            // 120.dp and must already be a dp value.
            gridItemContent.invoke(
                item,
                index,
                focusInterfaceImpl,
                focusUiState,
                calculatedItemWidthInDp,
                gridHorizontalSpacingDp,
                Dp(renderedItemWidth),
                Dp(renderedItemHeight),
                remember(onItemClick, item) {
                    // This is the same keyed remember as the default path, so custom content also
                    // gets a stable click action.
                    ItemClickAction(onItemClick, item)
                }
            )
        }
    }
}
