/*
 * Shows a dialog where the user picks one favorite category as the destination for a grid item or
 * a batch of items, then runs the confirm routine with the chosen category. Favorites load
 * asynchronously, and the body stays blank until a non-empty list arrives. The list, the confirm
 * button and the cancel button each get a focus interface whose AlternateFocus links route
 * directional moves from the list down to confirm, sideways between the two buttons, and back up
 * to the list. When hasFocusNeed is set, native focus is anchored on the list through
 * favoriteFocusMove, and the Buttons themselves are kept out of native focus. Confirm runs in a
 * coroutine scoped to the dialog.
 */
package com.norleren.app.ui.composable.category.optionMenu

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.appLevel.staticComposition.LocalScreenSizeInfo
import com.norleren.app.data.category.MyCategory
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.models.category.CategoryViewModelActions
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.global.focus.ScrollToIndexInterfaceImpl
import com.norleren.app.models.global.focus.native_.ZoneItemRequesters
import com.norleren.app.models.global.focus.native_.asNativeEdges
import com.norleren.app.models.grid.AbstractPlayableItemViewModel
import com.norleren.app.models.snackbar.SnackBarManagerImpl
import com.norleren.app.ui.composable.global.createButtonFocusImpl
import com.norleren.app.ui.composable.global.generic.lazylist.bringIntoView.ProvideCenterBringIntoView
import com.norleren.app.ui.composable.global.generic.lazylist.columnAndRow.column.MyLazyColumn
import com.norleren.app.ui.composable.global.generic.modifier.ShapeType
import com.norleren.app.ui.composable.global.generic.modifier.borderAndScaleFocus
import com.norleren.app.ui.composable.global.generic.modifier.focusZoneAnchor
import com.norleren.app.ui.composable.global.generic.modifier.singleButtonFocusPath
import com.norleren.app.ui.composable.snackbar.MyDialogStyle
import com.norleren.app.utils.NewFocusElement.FavoriteListColumnRadio
import com.norleren.app.utils.NewFocusElement.NegativeButton
import com.norleren.app.utils.NewFocusElement.PositiveButton

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.cancel
import ixlatia.composeapp.generated.resources.confirm
import ixlatia.composeapp.generated.resources.pick_destination
import org.jetbrains.compose.resources.stringResource

/**
 * items defaults to a one-element list of myGenericDataItemGrid, and onBatchDone defaults to null.
 * Both are only forwarded to favoritePickerDialogOnConfirm. The favorites query always uses
 * myGenericDataItemGrid, whatever items holds.
 */
@Composable
fun FavoritePickerDialog(
    myGenericDataItemGrid: MyGenericDataItemGrid,
    abstractPlayableItemViewModel: AbstractPlayableItemViewModel,
    categoryViewModelActions: CategoryViewModelActions,
    onDismiss: () -> Unit,
    onBack: () -> Unit,
    snackBarManagerImpl: SnackBarManagerImpl,
    items: List<MyGenericDataItemGrid> = listOf(myGenericDataItemGrid),
    onBatchDone: (() -> Unit)? = null,
) {
    // Read outside the dialog content and used only for the 45% height cap on the list.
    val screenSizeInfo = LocalScreenSizeInfo.current
    MyDialogStyle(
        titleResource = Res.string.pick_destination,
        backgroundColor = MaterialTheme.colorScheme.surface,
        onBack = onDismiss,
    ) {
        // Coroutines launched here are cancelled when the dialog leaves composition, so a confirm
        // still running at that point stops with it.
        val scope = rememberCoroutineScope()
        val density = LocalDensity.current
        // The load is keyed on the grid item, so passing a different item restarts it from the
        // empty initial value.
        val favList by produceState(
            initialValue = emptyList<MyCategory>(),
            key1 = myGenericDataItemGrid
        ) { value = categoryViewModelActions.getFavorites(myGenericDataItemGrid) }
        // Until getFavorites returns, favList is the empty initial value, so only the title
        // shows. An empty result keeps the body blank, and every favList[0] below relies on this
        // return.
        if (favList.isEmpty()) return@MyDialogStyle
        // The selection is remembered without a key. It is seeded from the first element of the
        // first non-empty list and is not reset if favList later changes. Destructuring yields the
        // current value and its setter.
        val (selectedOption, onOptionSelected) = remember { mutableStateOf(favList[0]) }
        val lazyListState = rememberLazyListState()
        // Both values are used as dp, both in layout and in the scroll math. Example: 3 favorites
        // give 3 × 56 = 168. On a 600 dp tall screen the cap is 270, so the list is 168 dp tall.
        val listRowHeightPx = 56
        val contentPaddingPx = 8
        // List height: one row per favorite, capped at 45% of the screen height.
        val componentHeight: Int = minOf(
            favList.size * listRowHeightPx,
            (screenSizeInfo.hDP * 0.45f).value.toInt()
        )
        // Built once, on the first non-empty composition. Back dismisses the dialog from the list
        // (through the zone anchor), and Down moves focus to the confirm button.
        val focusInterfaceImpl = remember {
            // remember has no key, so the scroll lambda keeps the componentHeight, density and
            // favList[0] values from the composition that created it. A later change in screen
            // height does not alter its centring.
            FocusInterfaceImpl(
                focusedItemOnGrid = MutableStateFlow(favList[0]),
                focusedIndex = MutableStateFlow(0),
                focusElement = FavoriteListColumnRadio,
                scrollInterface = ScrollToIndexInterfaceImpl { index ->
                    // Keep the targeted row centred inside the visible list height.
                    val rowSpan = listRowHeightPx + contentPaddingPx
                    // Example: a 280 dp list and a 64 dp row span give (280 - 64) / 2 = 108. The
                    // row then sits 108 dp below the top, with 108 dp left below it.
                    val centerOffset = (componentHeight - rowSpan) / 2
                    // The offset is converted to pixels and negated, because a negative scroll
                    // offset leaves the target row that far below the list's top edge instead of
                    // scrolling it past.
                    lazyListState.animateScrollToItem(index, -with(density) { centerOffset.dp.roundToPx() })
                },
                alternateFocus = {
                    AlternateFocus(down = PositiveButton)
                }
            )
        }
        // The two button interfaces mirror the row layout. Confirm goes left to cancel, cancel
        // goes right to confirm, and both go up to the list.
        val myPositiveButtonFocusInterface = createButtonFocusImpl(
            key = Unit,
            focusElement = PositiveButton,
            focusedItemOnGrid = MutableStateFlow(Unit),
        ) { AlternateFocus(up = FavoriteListColumnRadio, left = NegativeButton) }
        val myNegativeButtonFocusInterface = createButtonFocusImpl(
            key = Unit,
            focusElement = NegativeButton,
            focusedItemOnGrid = MutableStateFlow(Unit),
        ) { AlternateFocus(up = FavoriteListColumnRadio, right = PositiveButton) }
        // Collected here so each row recomputes its highlight when the list gains or loses logical
        // focus.
        val focusUiState = focusInterfaceImpl.collectFocusUiState()
        // Native focus only: the list is anchored as a focus zone; `restoreFallback` hands focus to the
        // requester of the currently focused row, or to the default requester if none is registered.
        val favNative = hasFocusNeed
        // The edges come from the list's own AlternateFocus, so a native move off the list follows
        // the same links as a logical move, such as Down to the confirm button.
        val favZoneModifier = if (favNative) Modifier.focusZoneAnchor(
            zone = FavoriteListColumnRadio,
            edges = { focusInterfaceImpl.alternateFocus.asNativeEdges() },
            atEdge = { d -> favoriteFocusMove(focusInterfaceImpl, favList, d) },
            onBack = onDismiss,
            restoreFallback = {
                val idx = focusInterfaceImpl.focusedIndex.value
                ZoneItemRequesters[FavoriteListColumnRadio, idx] ?: FocusRequester.Default
            }
        ) else Modifier

        // Held as a lambda so the same list can be composed either inside the centring provider or
        // on its own.
        val favListContent: @Composable () -> Unit = {
            MyLazyColumn(
                modifier = favZoneModifier.height(componentHeight.dp),
                contentPadding = PaddingValues(24.dp, 0.dp),
                state = lazyListState,
            ) {
                // The highlight only tracks focus and appears only under native focus. The radio
                // selection is separate, so a row can be highlighted without being selected.
                itemsIndexed(favList) { index, option ->
                    val highlighted = favNative && focusUiState.isFocusedElement() &&
                        focusInterfaceImpl.focusedIndex.value == index
                    // The whole row is the selectable target, so tapping the label also selects
                    // it.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(listRowHeightPx.dp)
                            .padding(vertical = (contentPaddingPx / 2).dp)
                            .selectable(
                                selected = option == selectedOption,
                                onClick = { onOptionSelected(option) }
                            ),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // onClick is null so the RadioButton is not a second click target; clicks
                        // go to the row's selectable.
                        RadioButton(selected = option == selectedOption, onClick = null)
                        Spacer(modifier = Modifier.width(contentPaddingPx.dp))
                        Text(
                            text = option.categoryName,
                            color = if (highlighted) MaterialTheme.colorScheme.primary
                            else MaterialTheme.colorScheme.onSurface
                        )
                    }
                }
            }
        }
        // Native focus: keep the focused row centred while moving through the list.
        if (favNative) {
            ProvideCenterBringIntoView(contentPadding = PaddingValues(0.dp), orientation = Orientation.Vertical) {
                favListContent()
            }
        } else {
            favListContent()
        }
        Spacer(modifier = Modifier.height(16.dp))
        // Interaction sources of the real buttons below; their focus also drives the focus visuals.
        val negativeInteraction = remember { MutableInteractionSource() }
        val positiveInteraction = remember { MutableInteractionSource() }
        // The button visuals combine the real focus of each Button with its logical focus. Both
        // are ignored unless hasFocusNeed is set, so without it no focus border is drawn.
        val negativeRealFocus by negativeInteraction.collectIsFocusedAsState()
        val positiveRealFocus by positiveInteraction.collectIsFocusedAsState()
        val negativeLogicalFocus = myNegativeButtonFocusInterface.collectFocusUiState().isFocusedElement()
        val positiveLogicalFocus = myPositiveButtonFocusInterface.collectFocusUiState().isFocusedElement()
        val negativeFocused = (negativeRealFocus || negativeLogicalFocus) && hasFocusNeed
        val positiveFocused = (positiveRealFocus || positiveLogicalFocus) && hasFocusNeed
        // The lambda is rebuilt on each recomposition, so it captures the selection current at the
        // time of the click.
        val onConfirm: () -> Unit = {
            scope.launch {
                // The selected category, the original item and the items list are all passed
                // through, along with the dismiss, back and batch callbacks and the snackbar
                // manager.
                favoritePickerDialogOnConfirm(
                    onBatchDone, categoryViewModelActions, abstractPlayableItemViewModel, selectedOption,
                    myGenericDataItemGrid, onDismiss, onBack, snackBarManagerImpl, items
                )
            }
        }
        // Cancel is placed left of confirm, which matches the left and right AlternateFocus links
        // between the two buttons.
        Row(Modifier.fillMaxWidth(), Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally), Alignment.Top) {
            // singleButtonFocusPath ties this button to its logical focus interface, its click and
            // Back. Under hasFocusNeed the Button itself cannot take native focus.
            val negativeButtonModifier = Modifier
                .singleButtonFocusPath(
                    focusInterfaceImpl = myNegativeButtonFocusInterface,
                    interactionSource = negativeInteraction,
                    onClick = onDismiss,
                    onBack = onDismiss
                )
                .borderAndScaleFocus(isFocused = negativeFocused, shape = ShapeType.ButtonDefaultsStyle.shape, interactionSource = negativeInteraction)
                .then(if (hasFocusNeed) Modifier.focusProperties { canFocus = false } else Modifier)
            Button(
                onClick = onDismiss,
                modifier = negativeButtonModifier,
                shape = ShapeType.ButtonDefaultsStyle.shape,
                colors = ButtonDefaults.buttonColors(MaterialTheme.colorScheme.secondaryContainer, MaterialTheme.colorScheme.onSecondaryContainer)
            ) { Text(stringResource(Res.string.cancel)) }
            // Same chain as cancel, except that a logical click runs onConfirm instead of
            // dismissing.
            val positiveButtonModifier = Modifier
                .singleButtonFocusPath(
                    focusInterfaceImpl = myPositiveButtonFocusInterface,
                    interactionSource = positiveInteraction,
                    onClick = onConfirm,
                    onBack = onDismiss
                )
                .borderAndScaleFocus(isFocused = positiveFocused, shape = ShapeType.ButtonDefaultsStyle.shape, interactionSource = positiveInteraction)
                .then(if (hasFocusNeed) Modifier.focusProperties { canFocus = false } else Modifier)
            Button(
                onClick = onConfirm, modifier = positiveButtonModifier, shape = ShapeType.ButtonDefaultsStyle.shape,
                colors = ButtonDefaults.buttonColors(MaterialTheme.colorScheme.primaryContainer, MaterialTheme.colorScheme.onPrimaryContainer)
            ) { Text(stringResource(Res.string.confirm)) }
        }
        // Request the initial focus when the dialog opens.
        LaunchedEffect(Unit) {
            // This sits after the early return, so it only runs once favorites are shown. The Unit
            // key means it runs once per entry into composition, and initial focus always lands on
            // the list.
            focusInterfaceImpl.requestFocus()
        }
    }
}

// Zone-anchor move check for the vertical favorites list: returns true for an up move on the
// first row, a down move on the last row and any horizontal move, false otherwise.
private fun favoriteFocusMove(
    focusInterfaceImpl: FocusInterfaceImpl<*>,
    favList: List<MyCategory>,
    direction: FocusDirection
): Boolean {
    // The index is taken from the logical focus state, not from native focus. Example: with 4
    // favorites and index 3, Down gives 3 >= 3 and returns true; at index 1, Down returns false.
    val index = focusInterfaceImpl.focusedIndex.value
    return when (direction) {
        FocusDirection.Up -> index <= 0
        FocusDirection.Down -> index >= favList.size - 1
        FocusDirection.Left, FocusDirection.Right -> true
        else -> false
    }
}
