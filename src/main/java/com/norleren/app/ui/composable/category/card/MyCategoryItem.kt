/*
 * Draws one category row in a list. The row can show three visual states: focused, selected or
 * default. Focus changes, keyboard or D-pad clicks and touch clicks all share one interaction
 * source. Focus drives the title style, the marquee and the anchor reported to the side option
 * menu. Clicks and long clicks go back to the caller through the given callbacks. Focus movement
 * is handed to the category focus interface.
 */
package com.norleren.app.ui.composable.category.card

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.appLevel.staticComposition.LocalItemPlaying
import com.norleren.app.appLevel.staticComposition.LocalSideOptionMenuInterfaceImpl
import com.norleren.app.commonClass.myCombinedClickableTvAndMobile
import com.norleren.app.data.category.MyCategory
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.presentation.category.item.CategoryItemState
import com.norleren.app.presentation.layoutManager.enumdir.CategoryLayout
import com.norleren.app.ui.composable.category.MyCategoryBadge
import com.norleren.app.ui.composable.category.displayName
import com.norleren.app.ui.composable.category.card.items.CategoryItemLayout
import com.norleren.app.ui.composable.category.card.items.CategoryLeadingIcon
import com.norleren.app.ui.composable.drawer.DrawerType
import com.norleren.app.ui.composable.global.generic.cards.LocalCategoryZoom
import com.norleren.app.ui.composable.global.generic.modifier.FocusUiState
import com.norleren.app.ui.composable.global.generic.modifier.FocusVisualStyle
import com.norleren.app.ui.composable.global.generic.modifier.focusVisual
import com.norleren.app.ui.composable.global.generic.modifier.nativeFocusItem
import com.norleren.app.utils.NewFocusElement

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_folder
import ixlatia.composeapp.generated.resources.ic_history
import ixlatia.composeapp.generated.resources.ic_star

/**
 * Renders a single category row and wires its focus, click and long-click handling to the caller's
 * callbacks and to the shared focus interface.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MyCategoryItem(
    index: Int,
    item: MyCategory,
    drawerType: DrawerType,
    isSearch: Boolean,
    onCategoryClicked: (MyCategory, isSelectedFromMenu: Boolean, isKeyEvent: Boolean, drawerType: DrawerType) -> Unit,
    selectedCategory: MyCategory,
    categoryFocusInterface: FocusInterfaceImpl<MyCategory>,
    shape: Shape?,
    onCategoryLongClick: ((MyCategory) -> Unit)? = null,
    focusUiState: FocusUiState<MyCategory>,
    itemFocusRequester: FocusRequester? = null
) {
    // Falls back to an 8dp rounded shape when the caller passes null, and is rebuilt only when the
    // shape argument changes.
    val cardShape = remember(shape) { shape ?: RoundedCornerShape(8.dp) }
    // Whether this category is the one currently playing
    val itemPlaying = LocalItemPlaying.current
    // Compares ids rather than objects. When nothing is playing, itemPlaying is null, so the
    // comparison is false and no row is marked as playing.
    val isPlaying by remember(itemPlaying, item.categoryId) {
        derivedStateOf { itemPlaying?.categoryId == item.categoryId }
    }
    // Selection is hidden during search. With isSearch true, a row whose id matches the selected
    // category still reads as not selected.
    val isSelected by remember(selectedCategory.categoryId, item.categoryId, isSearch) {
        derivedStateOf { !isSearch && selectedCategory.categoryId == item.categoryId }
    }
    // Keyed on index, so a row moved to a new position gets a fresh source. The same source feeds
    // focusVisual, nativeFocusItem and the combined clickable, which keeps isFocused consistent
    // across all three.
    val interactionSource = remember(index) { MutableInteractionSource() }
    val scope = rememberCoroutineScope()

    // --- Focus State ---
    val isFocused by interactionSource.collectIsFocusedAsState()

    // --- Menu & Anchor ---
    val contextMenuInterface = LocalSideOptionMenuInterfaceImpl.current
    // Holds the row's last window bounds and stays null until the first layout pass. A long click
    // reports this value as the menu anchor.
    val cardBounds = remember { mutableStateOf<Rect?>(null) }

    // Focus outranks selection. A row that is both focused and selected resolves to Focused, so it
    // gets the larger title and the marquee.
    val state by remember(isSelected, isFocused) {
        derivedStateOf {
            when {
                isFocused -> CategoryItemState.Focused
                isSelected -> CategoryItemState.Selected
                else -> CategoryItemState.Default
            }
        }
    }

    // Title typography depends on state
    val typography = MaterialTheme.typography
    // Only the focused state enlarges the title to titleMedium. Selected and default both use
    // labelLarge, so they differ in weight only.
    val titleStyle = remember(state, typography) {
        when (state) {
            CategoryItemState.Focused -> typography.titleMedium
            CategoryItemState.Selected -> typography.labelLarge
            CategoryItemState.Default -> typography.labelLarge
        }
    }
    // Bold marks both focused and selected rows, while default rows stay normal weight.
    val titleWeight = remember(state) {
        when (state) {
            CategoryItemState.Focused, CategoryItemState.Selected -> FontWeight.Bold
            CategoryItemState.Default -> FontWeight.Normal
        }
    }

    val zoom = LocalCategoryZoom.current
    val properties = remember(zoom) { CategoryLayout.ColumCategory.myLayoutState }
    // Height is the column layout's itemSizeInDp scaled by the zoom from the composition. For
    // example, an item size of 48 at zoom 1.25 gives a 60dp row.
    val rowHeight = remember(zoom) { (properties.itemSizeInDp).dp * zoom }


    // Size is fixed before the focus visual is drawn, so the highlight covers the full row.
    // Position tracking comes last so it sees the final bounds.
    val baseModifier = Modifier
        .height(rowHeight)
        .fillMaxWidth()
        .focusVisual(
            style = FocusVisualStyle.LIST_ROW,
            isFocused = isFocused,
            shape = cardShape,
            interactionSource = interactionSource
        )
        .onGloballyPositioned { coords ->
            val b = coords.boundsInWindow()
            cardBounds.value = b
            // Only the focused row reports an anchor on each layout pass, so the context menu
            // follows the focused row as it moves or scrolls.
            if (isFocused) contextMenuInterface.reportAnchor(b)
        }

    // --- Modifier Chain ---
    val myModifier = baseModifier.then(
        (itemFocusRequester?.let { Modifier.focusRequester(it) } ?: Modifier)
            .nativeFocusItem(
                zone = NewFocusElement.Category, // Specific element type for this item
                index = index,
                item = item, // Passing the item itself
                interactionSource = interactionSource,
                onClick = { idx, clickedItem, isDpad ->
                    if (clickedItem != null) {
                        // A null item from the focus layer is ignored. isSearch is passed as the
                        // isSelectedFromMenu argument, and the D-pad flag is passed as isKeyEvent.
                        onCategoryClicked(clickedItem, isSearch, isDpad, drawerType)
                    }
                },
                onLongClick = { idx, longClickedItem, _ ->
                    if (longClickedItem != null && onCategoryLongClick != null) {
                        // Long clicks from the focus layer do nothing when no long-click callback
                        // was supplied.
                        onCategoryLongClick(longClickedItem)
                    }
                },
                onFocused = { idx, focusedItem ->
                    if (focusedItem != null) {
                        // The focus state is updated first, then the list is moved to keep the
                        // focused index in view. The move uses this row's coroutine scope, so it
                        // runs only while the row is in composition.
                        categoryFocusInterface.updateFocusStateMinimal(idx, focusedItem)
                        categoryFocusInterface.moveWithinList(idx, focusedItem, scope, true)
                    }
                },
            )
    )

    // Click and long-click handling on top of the focus chain
    val combined = myModifier.myCombinedClickableTvAndMobile(
        onClick = {
            onCategoryClicked(item, isSearch, false, drawerType)
        },
        onLongClick = {
            contextMenuInterface.reportAnchor(cardBounds.value)
            if (onCategoryLongClick != null) onCategoryLongClick(item)
        },
        interactionSource = interactionSource
    )

    // The resolved state, the shape and the combined modifier chain go to the layout. The three
    // slots supply the icon, the single-line title and the badge.
    CategoryItemLayout(
        state = state,
        modifier = combined,
        shape = cardShape,
        leading = {
            val icon = when {
                // Recently played is checked before favorite, so a category that is both shows the
                // history icon. Anything that is neither falls back to the folder icon.
                item.isRecentlyPlayed() -> Res.drawable.ic_history
                item.isFavorite -> Res.drawable.ic_star
                else -> Res.drawable.ic_folder
            }
            CategoryLeadingIcon(
                icon = icon,
                isPlayed = isPlaying,
                tint = LocalContentColor.current
            )
        },
        title = {
            Text(
                text = item.displayName(),
                fontWeight = titleWeight,
                style = titleStyle,
                maxLines = 1,
                overflow = TextOverflow.MiddleEllipsis,
                modifier = Modifier
                    .weight(1f)
                    .then(
                        if (hasFocusNeed && isFocused)
                            Modifier.basicMarquee(
                                iterations = 3,
                                initialDelayMillis = 1000
                            )
                        else Modifier
                    )
            )
        },
        trailing = {
            MyCategoryBadge(isSelected, isFocused, item = item)
        }
    )
}
