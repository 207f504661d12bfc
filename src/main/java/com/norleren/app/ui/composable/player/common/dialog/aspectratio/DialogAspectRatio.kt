/*
 * Shows a dialog that lists aspect ratios, marks the one currently emitted by the aspectRatio flow
 * as chosen, and reports a picked entry through onClickedAspectRatio. A remembered
 * FocusInterfaceImpl tracks the focused index and item, and its scroll callback centers that index
 * in the shared LazyListState. When hasFocusNeed is true, the column becomes a focus zone that
 * reports its edges and restores focus to the tracked index. In that mode each row also registers
 * as a native focus item whose focus events update the tracker and scroll, and the list is wrapped
 * so items brought into view are centered. Rows also get a click modifier in both modes, and the
 * list is shown inside MyDialogStyle over a translucent scrim.
 */
package com.norleren.app.ui.composable.player.common.dialog.aspectratio

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.appLevel.staticComposition.LocalNorlerenTheme
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.global.focus.ScrollToIndexInterfaceImpl
import com.norleren.app.models.global.focus.native_.ZoneItemRequesters
import com.norleren.app.models.global.focus.native_.asNativeEdges
import com.norleren.app.models.player.enumdir.AspectRatio
import com.norleren.app.ui.composable.global.generic.lazylist.bringIntoView.ProvideCenterBringIntoView
import com.norleren.app.ui.composable.global.generic.lazylist.columnAndRow.scrollCenterManualAndAuto
import com.norleren.app.ui.composable.global.generic.lazylist.columnAndRow.column.MyLazyColumn
import com.norleren.app.ui.composable.global.generic.modifier.borderAndScaleFocus
import com.norleren.app.ui.composable.global.generic.modifier.focusZoneAnchor
import com.norleren.app.ui.composable.global.generic.modifier.nativeFocusItem
import com.norleren.app.ui.composable.snackbar.MyDialogStyle
import com.norleren.app.commonClass.myCombinedClickableTvAndMobile
import com.norleren.app.ui.composable.global.generic.modifier.ShapeType
import com.norleren.app.utils.NewFocusElement

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.aspect_ratio

import org.jetbrains.compose.resources.stringResource

@Composable
fun DialogAspectRatio(
    aspectRatio: StateFlow<AspectRatio>,
    listAspectRatio: List<AspectRatio>,
    onClickedAspectRatio: (aspectRatio: AspectRatio) -> Unit,
    onBack: () -> Unit
) {
    // ====================================================================
    // ÉTAPE 1: Initialiser focusInterfaceImpl
    // ====================================================================
    
    val coroutineScope = rememberCoroutineScope()
    // Collected with the lifecycle, so a new emission recomposes the rows and moves the chosen
    // marker, whatever the current focus is.
    val myAspectRatio by aspectRatio.collectAsStateWithLifecycle()
    // Remembered so the scroll position survives recomposition; the same instance is driven by the
    // scroll callback below and displayed by MyLazyColumn.
    val lazyListState = remember { LazyListState() }
    
    // Couleurs du lecteur issues du thème (à utiliser dans les lambdas)
    val colorsForPlayer = LocalNorlerenTheme.current.colorsForPlayer

    // This single instance is shared by the focus UI state, the boundary check, the restore
    // fallback and every row's onFocused callback, so they all read and write one focused index.
    val focusInterfaceImpl = remember {
        // Created once per composition and never rebuilt, so later changes to listAspectRatio do
        // not reach it. An empty list starts focus on AspectRatio.AUTO. The scroll sizes match the
        // 48dp item height plus 8dp vertical padding on each side below; componentSize counts
        // only the listed entries, so four entries would give 4 * (48 + 8 + 8) =
        // 256.
        FocusInterfaceImpl(
            focusedItemOnGrid = MutableStateFlow(listAspectRatio.firstOrNull() ?: AspectRatio.AUTO),
            focusedIndex = MutableStateFlow(0),
            focusElement = NewFocusElement.AspectRatioList,
            scrollInterface = ScrollToIndexInterfaceImpl { index ->
                lazyListState.scrollCenterManualAndAuto(
                    index = index,
                    itemSize = 48 + 8 + 8,
                    spacing = 0,
                    componentSize = (listAspectRatio.size * (48 + 8 + 8))
                )
            },
            alternateFocus = { AlternateFocus() }
        )
    }
    
    // ====================================================================
    // ÉTAPE 2: Collecter le focusUiState
    // ====================================================================
    val focusUiState = focusInterfaceImpl.collectFocusUiState()
    
    // ====================================================================
    // ÉTAPE 3: Créer le modificateur de zone si le focus natif est requis
    // ====================================================================
    val shouldUseNativeFocus = hasFocusNeed 
    // When hasFocusNeed is false this yields a bare Modifier, so .then(nativeFocus) adds nothing
    // and rows react only to their click modifier.
    val nativeFocus = if (shouldUseNativeFocus) {
        // Remember les callbacks pour éviter les recalculs à chaque recomposition
        val getCurrentEdges = remember(focusInterfaceImpl) {
            { focusInterfaceImpl.alternateFocus.asNativeEdges() }
        }
        
        // Keyed on listAspectRatio so the Down limit follows a new list size; with four entries,
        // index 3 is the lower edge, and with an empty list 0 >= -1 makes Down always an edge.
        val isAtBoundaryFunction = remember(focusInterfaceImpl, listAspectRatio) {
            { direction: FocusDirection ->
                val currentIndex = focusInterfaceImpl.focusedIndex.value
                // Left and Right always count as edges because the column has a single item per
                // row; any other direction, such as Next or Previous, is reported as not at an
                // edge.
                when (direction) {
                    FocusDirection.Left -> true
                    FocusDirection.Right -> true
                    FocusDirection.Up -> currentIndex <= 0
                    FocusDirection.Down -> currentIndex >= listAspectRatio.size - 1
                    else -> false
                }
            }
        }
        
        Modifier
            .focusZoneAnchor(
                zone = NewFocusElement.AspectRatioList,
                edges = getCurrentEdges,
                atEdge = isAtBoundaryFunction,
                onBack = onBack,
                restoreFallback = remember(focusInterfaceImpl) {
                    {
                        // The index is read when restoration runs, not when the lambda is
                        // remembered, so focus returns to the most recently focused row.
                        val currentIndex = focusInterfaceImpl.focusedIndex.value
                        // When no requester is registered for this zone and index,
                        // FocusRequester.Default is returned instead of null.
                        ZoneItemRequesters.get(
                            zone = NewFocusElement.AspectRatioList,
                            index = currentIndex
                        ) ?: FocusRequester.Default
                    }
                }
            )
    } else {
        // No zone anchor is attached, so back handling in this mode relies only on the onBack
        // passed to MyDialogStyle.
        Modifier
    }

    // ====================================================================
    // ÉTAPE 4: Créer le contenu de la liste
    // ====================================================================
    val listContent: @Composable () -> Unit = {
        MyLazyColumn(
            Modifier
                .fillMaxWidth()
                .then(nativeFocus),
            contentPadding = PaddingValues(horizontal = 24.dp),
            state = lazyListState
        ) {
            // No key is supplied, so each row's remembered state, including its interaction
            // source, is tied to its position in the list.
            itemsIndexed(listAspectRatio) { index, item ->
                // Créer l'interaction source pour le focus visuel
                val interactionSource = remember { MutableInteractionSource() }
                // Selection comes from the collected flow value and is independent of focus, so a
                // row can be focused without being chosen.
                val isSelected = myAspectRatio == item
                
                // ====================================================================
                // ÉTAPE 5: Appliquer nativeFocusItem à chaque item
                // ====================================================================
                val itemModifier = Modifier
                    .padding(vertical = 8.dp)
                    .height(48.dp)
                    .fillMaxWidth()
                    .let { modifier ->
                        if (shouldUseNativeFocus) {
                            // The index and boolean arguments are ignored; a null item produces no
                            // callback.
                            val onActivate = remember(onClickedAspectRatio) {
                                { _: Int, aspectRatio: AspectRatio?, _: Boolean ->
                                    if (aspectRatio != null) {
                                        onClickedAspectRatio(aspectRatio)
                                    }
                                }
                            }
                            // The row's interaction source is passed here, to borderAndScaleFocus
                            // and to the click modifier, so all three observe the same focus and
                            // press interactions.
                            modifier.nativeFocusItem(
                                zone = NewFocusElement.AspectRatioList,
                                index = index,
                                item = item,
                                interactionSource = interactionSource,
                                onClick = onActivate,
                                onFocused = remember(focusInterfaceImpl, coroutineScope) {
                                    { newIndex: Int, newAspectRatio: AspectRatio? ->
                                        if (newAspectRatio != null) {
                                            // The minimal focus state is recorded first, and then
                                            // moveWithinList is called with needScroll set, which
                                            // can reach the centering scroll defined in the focus
                                            // interface; the order of these two calls is kept.
                                            focusInterfaceImpl.updateFocusStateMinimal(newIndex, newAspectRatio)
                                            focusInterfaceImpl.moveWithinList(
                                                index = newIndex,
                                                item = newAspectRatio,
                                                scope = coroutineScope,
                                                needScroll = true
                                            )
                                        }
                                    }
                                }
                            )
                        } else {
                            modifier
                        }
                    }
                
                // The focus border comes from focusUiState by index, not from native focus alone,
                // and the click modifier is attached in both modes, so touch or click still
                // selects the row when native focus is off.
                AspectRatioItem(
                    aspectRatioItem = item,
                    isChoose = isSelected,
                    colorsForPlayer = colorsForPlayer,
                    modifier = itemModifier
                        .borderAndScaleFocus(
                            isFocused = FocusInterfaceImpl.isItemFocused(focusUiState, index),
                            shape = ShapeType.Medium.shape,
                            interactionSource = interactionSource
                        )
                        .myCombinedClickableTvAndMobile(
                            interactionSource = interactionSource,
                            onClick = remember(onClickedAspectRatio, item) {
                                { _ -> onClickedAspectRatio(item) }
                            },
                        )
                )
            }
        }
    }
    
    // ====================================================================
    // ÉTAPE 6: Envelopper si nécessaire avec ProvideCenterBringIntoView
    // ====================================================================
    val content: @Composable () -> Unit = {
        if (shouldUseNativeFocus) {
            // Used only in native-focus mode, with no extra padding and vertical orientation to
            // match the column.
            ProvideCenterBringIntoView(PaddingValues(0.dp), orientation = Orientation.Vertical) {
                listContent()
            }
        } else {
            listContent()
        }
    }

    // The scrim color is drawn at 70% alpha, and the same onBack given to the zone anchor is
    // passed here.
    MyDialogStyle(
        titleString = stringResource(Res.string.aspect_ratio),
        backgroundColor = MaterialTheme.colorScheme.scrim.copy(alpha = 0.7f),
        onBack = onBack,
        content = content
    )
}
