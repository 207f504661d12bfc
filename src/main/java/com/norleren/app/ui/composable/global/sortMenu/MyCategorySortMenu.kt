/*
 * Shows a top-bar icon for the current category sort that opens a dropdown listing every
 * CategorySort entry, with a check mark on the selected one. It can also show a card-size row that
 * snaps the zoom to CARD_ZOOM_LEVELS, followed by a settings item. DPAD Left/Right on the focused
 * row, the two zoom buttons and slider drags all go through one clamping stepTo lambda. The only
 * local state is whether the menu is open and whether the row has focus; the sort and zoom values
 * come from the caller, who must feed back whatever the callbacks report for the UI to change.
 */
package com.norleren.app.ui.composable.global.sortMenu

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.generic.enumdir.CategorySort
import com.norleren.app.ui.composable.global.CreateIconTopBarWithFocus
import com.norleren.app.ui.composable.global.generic.cards.CARD_ZOOM_LEVELS
import com.norleren.app.ui.composable.utils.myIcon
import com.norleren.app.utils.NewFocusElement

import kotlin.math.abs

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.card_size
import ixlatia.composeapp.generated.resources.card_size_large
import ixlatia.composeapp.generated.resources.card_size_small
import ixlatia.composeapp.generated.resources.ic_done
import ixlatia.composeapp.generated.resources.ic_format_size
import ixlatia.composeapp.generated.resources.ic_settings
import ixlatia.composeapp.generated.resources.ic_zoom_in
import ixlatia.composeapp.generated.resources.ic_zoom_out
import ixlatia.composeapp.generated.resources.open_settings
import ixlatia.composeapp.generated.resources.sort_order

import org.jetbrains.compose.resources.stringResource

/**
 * Zoom and its callback default to 1f and a no-op, so callers that leave them out get a control
 * that shows 1f and never moves.
 */
@Composable
fun MyCategorySortMenu(
    selectedCategorySort: CategorySort, onCategorySortClicked: (CategorySort) -> Unit,
    onNavigationSettings: (NewFocusElement) -> Unit,
    // Card size control: current zoom and change callback; the slider lives in the sort dropdown.
    categoryCardZoom: Float = 1f,
    onCategoryCardZoomChange: (Float) -> Unit = {},
    // Hides the card-size slider where the grid can't be resized.
    showCardSizeControl: Boolean = true,
    alternateFocus: AlternateFocus,
    onBack: (() -> Unit)? = null
) {
    // rememberSaveable keeps an open menu open across configuration changes, not only
    // recompositions.
    var expanded by rememberSaveable { mutableStateOf(false) }
    // The bar icon mirrors the selected sort's drawable, and its click lambda only opens the menu;
    // the choice itself happens in the dropdown below.
    CreateIconTopBarWithFocus(Modifier, selectedCategorySort.mySort.drawableResource,
        {
            expanded = true
        },
        false,
        Res.string.sort_order,
        alternateFocus,
        focusElement = NewFocusElement.SortCategory, onBack = onBack)
    // Tapping outside or pressing back clears expanded, which is the only way the menu closes
    // besides picking an item.
    DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
        // Each item reports its sort before collapsing the menu, and only the entry equal to
        // selectedCategorySort gets the done icon as a trailing icon.
        CategorySort.entries.filterNotNull().forEach {
            DropdownMenuItem(text = {
                Text(stringResource(it.mySort.stringResource))
            }, onClick = {
                onCategorySortClicked(it)
                expanded = false
            }, leadingIcon = {
                Icon(
                    myIcon(it.mySort.drawableResource), stringResource(it.mySort.stringResource)
                )
            }, trailingIcon = if (it == selectedCategorySort) {
                { Icon(myIcon(Res.drawable.ic_done), null) }
            } else null)
        }
        if (showCardSizeControl) {
            HorizontalDivider()
            // Stepped slider, snapped to the zoom levels so dragging can't land between sizes.
            // Focusability is managed entirely by `focusable()`; `canFocus = false` prevents
            // the Slider and buttons from intercepting DPAD with their own independent steps.
            val levels = CARD_ZOOM_LEVELS
            // Finds the level nearest the current zoom, so a zoom between levels still has an
            // index; for example, with levels 0.8, 1.0 and 1.2 and a zoom of 1.05, index 1 wins.
            // On a tie, minByOrNull keeps the lower index. The size/2 fallback is reached only
            // when levels is empty.
            val currentIndex = levels.indices.minByOrNull { abs(levels[it] - categoryCardZoom) }
                ?: (levels.size / 2)
            // coerceIn clamps at both ends, so stepping past the last level reports the last level
            // again instead of going out of bounds.
            val stepTo = { index: Int -> onCategoryCardZoomChange(levels[index.coerceIn(0, levels.lastIndex)]) }
            // In RTL the slider is mirrored on screen, so DPAD Left/Right invert the step
            // direction. The direction is taken from composition, not from the KeyEvent.
            val layoutDirection = LocalLayoutDirection.current
            // With readingStep at -1 in RTL, Left maps to currentIndex + 1, so the key still moves
            // the thumb in the direction the arrow points on the mirrored slider.
            val readingStep = if (layoutDirection == LayoutDirection.Rtl) -1 else 1

            // Tracks row focus for the highlight background.
            var rowFocused by remember { mutableStateOf(false) }

            // A fixed 320dp width gives the slider a usable track inside the dropdown, whose width
            // would otherwise follow its text items.
            Column(
                modifier = Modifier
                    .width(320.dp)
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Icon and label header above the interactive row; neither part takes focus.
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                    Icon(myIcon(Res.drawable.ic_format_size), stringResource(Res.string.card_size))
                    Spacer(Modifier.width(12.dp))
                    Text(stringResource(Res.string.card_size))
                }
                Spacer(Modifier.height(4.dp))
                // The row is the focus target: Up/Down move between menu items,
                // DPAD Left/Right change the zoom level instead of moving focus.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp))
                        .background(
                            if (rowFocused) MaterialTheme.colorScheme.secondaryContainer
                            else Color.Transparent
                        )
                        .onFocusChanged { rowFocused = it.isFocused }
                        .onPreviewKeyEvent { e ->
                            if (e.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                            // Returning true consumes Left/Right so focus does not leave the row,
                            // while Up/Down fall through as false and move between menu items.
                            // Because only KeyDown is handled, the matching KeyUp is ignored and
                            // does not step twice.
                            when (e.key) {
                                Key.DirectionLeft -> { stepTo(currentIndex - readingStep); true }
                                Key.DirectionRight -> { stepTo(currentIndex + readingStep); true }
                                else -> false
                            }
                        }
                        .focusable(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The buttons step by a fixed -1/+1 without readingStep, because they sit on
                    // the same side as their icon in either layout direction.
                    IconButton(
                        modifier = Modifier.focusProperties { canFocus = false },
                        onClick = { stepTo(currentIndex - 1) }) { Icon(
                        myIcon(Res.drawable.ic_zoom_out), stringResource(Res.string.card_size_small))
                    }
                    // The slider puts size-2 evenly spaced stops between the first and last level,
                    // for example 3 stops for 5 levels, giving 5 positions. Each raw drag value is
                    // then snapped to the nearest level index, so the reported zoom is always an
                    // exact level even if the levels are not evenly spaced.
                    Slider(
                        modifier = Modifier
                            .weight(1f)
                            // The Slider must NOT be focusable: its DPAD Left/Right would
                            // move its own thumb independently of ours.
                            .focusProperties { canFocus = false },
                        value = categoryCardZoom,
                        onValueChange = { v -> stepTo(levels.indices.minByOrNull { abs(levels[it] - v) } ?: 0) },
                        valueRange = levels.first()..levels.last(),
                        steps = levels.size - 2
                    )
                    // Steps up one level and clamps at the largest level; the displayed index
                    // changes only after the caller passes back the new zoom.
                    IconButton(onClick = { stepTo(currentIndex + 1) },
                        modifier = Modifier.focusProperties { canFocus = false }) { Icon(myIcon(Res.drawable.ic_zoom_in), stringResource(Res.string.card_size_large)) }
                }
            }
        }
        // Divider separating the sort and size controls from navigation.
        HorizontalDivider()
        // Closes the menu before navigating and passes NewFocusElement.SortCategory to the
        // settings callback, the same element this bar uses as its focusElement.
        DropdownMenuItem(text = { Text(stringResource(Res.string.open_settings)) }, onClick = {
            expanded = false
            onNavigationSettings(NewFocusElement.SortCategory)
        }, leadingIcon = { Icon(myIcon(Res.drawable.ic_settings), null) })
    }
}
