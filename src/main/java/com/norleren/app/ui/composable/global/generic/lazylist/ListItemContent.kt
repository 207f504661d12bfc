/*
 * Renders one lazy-list entry with either a caller-supplied composable slot or a default menu
 * card. All values both paths need are captured at construction, and invoke must run inside
 * composition. Either path calls onItemClick with the captured item when clicked.
 */
package com.norleren.app.ui.composable.global.generic.lazylist

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.norleren.app.data.setting.enumdir.menuchoice.MenuChoiceInterface
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.ui.composable.global.generic.cards.MenuCardListItem
import com.norleren.app.ui.composable.global.generic.modifier.FocusUiState

class ListItemContent  constructor(
    private val listItemContent: (@Composable (MenuChoiceInterface, Int, FocusInterfaceImpl<MenuChoiceInterface>?, FocusUiState<MenuChoiceInterface>, Int, Int, Dp, Dp, () -> Unit) -> Unit)?,
    private val maxItemWidth: Dp,
    private val maxItemHeight: Dp,
    private val item: MenuChoiceInterface,
    private val onItemClick: (MenuChoiceInterface) -> Unit,
    private val interactionSource: MutableInteractionSource,
    private val index: Int,
    private val focusInterfaceImpl: FocusInterfaceImpl<MenuChoiceInterface>?,
    private val focusUiState: FocusUiState<MenuChoiceInterface>,
    private val calculatedItemWidthInDp: Int,
    private val listHorizontalSpacingDp: Int
) {

    @Composable
    operator fun invoke() {
        listItemContent.let {
            // With no slot supplied, fall back to a card capped at the maximum item size; the
            // index, focus values and Int widths go unused on this path.
            if (it == null) {
                MenuCardListItem(
                    modifier = Modifier.sizeIn(
                        maxWidth = maxItemWidth,
                        maxHeight = maxItemHeight
                    ),
                    item = item,
                    onClick = { onItemClick(item) },
                    interactionSource = interactionSource,
                    )
            } else {
                // Arguments are positional, so their order must match the declared function type:
                // item, index, focus source, focus UI state, the two Int sizes, then the two Dp
                // limits and the click callback.
                it(
                    item, index,
                    focusInterfaceImpl,
                    focusUiState,
                    calculatedItemWidthInDp,
                    listHorizontalSpacingDp,
                    maxItemWidth,
                    maxItemHeight,
                    { onItemClick(item) }
                )
            }

        }
    }


}
