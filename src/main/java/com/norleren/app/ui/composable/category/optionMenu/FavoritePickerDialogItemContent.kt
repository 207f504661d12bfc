/*
 * Renders one row of the favorite picker list for a given index: a radio button showing whether
 * that category is the current selection, followed by a category card with icon, title and badge.
 * The instance is built once with the shared list, sizes, selection and focus objects, and a lazy
 * list calls it with an item scope and index. One interaction source per row is given to the
 * optional native focus modifier, the focus border-and-scale modifier and the click modifier.
 * Every selection path reports the chosen category through onOptionSelected.
 */
package com.norleren.app.ui.composable.category.optionMenu

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.RadioButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norleren.app.commonClass.myCombinedClickableTvAndMobile
import com.norleren.app.data.category.MyCategory
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.presentation.category.item.CategoryItemState
import com.norleren.app.ui.composable.category.card.items.CategoryItemLayout
import com.norleren.app.ui.composable.global.generic.modifier.borderAndScaleFocus
import com.norleren.app.ui.composable.global.generic.modifier.FocusUiState
import com.norleren.app.ui.composable.global.generic.modifier.nativeFocusItem
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.CoroutineScope

class FavoritePickerDialogItemContent(
    private val items: List<MyCategory>,
    private val spacing: Int,
    private val itemHeight: Int,
    private val favNative: Boolean,
    private val onOptionSelected: (MyCategory) -> Unit,
    private val focusInterfaceImpl: FocusInterfaceImpl<MyCategory>,
    private val scope: CoroutineScope,
    private val focusUiState: FocusUiState<MyCategory>,
    private val selectedOption: MyCategory?
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        // Indexes straight into items, so index must be below items.size or this throws; with 3
        // items only 0, 1 and 2 are valid.
        val category = items[index]
        // Remembered so the same interaction source survives recomposition of this row instead of
        // being recreated each time.
        val currentFocus = remember { MutableInteractionSource() }
        val stateMod = Modifier
            .padding(vertical = spacing.dp)
            .fillMaxWidth()
            .height(itemHeight.dp)
        // Native focus handling is only attached when enabled
        val modifier = if (favNative) {
            // If the focus callback passes no selected item, selection falls back to this row's
            // category.
            Modifier.nativeFocusItem(
                zone = NewFocusElement.FavoriteListColumnRadio,
                index = index,
                item = category,
                interactionSource = currentFocus,
                onClick = { _, selected, _ -> onOptionSelected(selected ?: category) },
                onFocused = FavoriteItemFocusHandler(focusInterfaceImpl, scope)
            )
        } else {
            Modifier
        }
        // Chain order: vertical padding and fixed height first, then the optional native focus
        // modifier, then the focus border and scale, all before the click handler added on the
        // Row.
        val focusUi = stateMod
            .then(modifier)
            .borderAndScaleFocus(
                isFocused = FocusInterfaceImpl.isItemFocused(focusUiState, index),
                interactionSource = currentFocus
            )

        // The horizontal padding comes after the click modifier, so it insets the content while
        // staying inside the clickable area.
        Row(
            modifier = focusUi.myCombinedClickableTvAndMobile(
                interactionSource = currentFocus,
                onClick = {
                    onOptionSelected(category)
                }
            ).padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            RadioButton(
                selected = category == selectedOption,
                onClick = null
            )

            Spacer(modifier = Modifier.width(8.dp))
            // Uses the fixed Default state, so the card itself does not change with selection; the
            // radio and the row modifiers show that instead.
            CategoryItemLayout(
                state = CategoryItemState.Default,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(8.dp),
                leading = {
                    FavoriteItemLeadingIcon(category)
                },
                title = {
                    FavoriteItemTitle(category)
                },
                trailing = {
                    FavoriteItemBadge(category)
                }
            )
        }
    }

}
