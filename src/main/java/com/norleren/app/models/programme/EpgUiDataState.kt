/*
 * Bundles the guide's scroll state with a grid focus handler whose scrolling drives that same
 * scroll state.
 */
package com.norleren.app.models.programme

import androidx.compose.ui.geometry.Offset

import com.norleren.app.data.generic.dataItemGridType.EpgFlatItem
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.global.focus.ScrollToIndexInterfaceImpl
import com.norleren.app.utils.NewFocusElement

import eu.wewox.minabox.MinaBoxState

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The scrollInterface default captures the guideState parameter, so passing a custom guideState
 * also sends scrolling to it, while passing a custom focusInterface drops that link. Focus starts
 * at index 0 on an empty placeholder slot, and alternate focus sends up to the back button and
 * down to the category element.
 */
data class EpgUiDataState(
    val guideState: MinaBoxState = MinaBoxState { Offset.Zero },
    val focusInterface: FocusInterfaceImpl<EpgFlatItem> =
        FocusInterfaceImpl<EpgFlatItem>(
            focusedItemOnGrid = MutableStateFlow(
                EpgFlatItem(slot = ProgrammeSlot.Empty("Constructor focusedItemOnGrid"))
            ),
            focusedIndex = MutableStateFlow(0),
            focusElement = NewFocusElement.Grid,
            // Scrolling to an index animates the guide to that position
            scrollInterface = ScrollToIndexInterfaceImpl { index ->
                guideState.animateTo(index)
            },
            alternateFocus = {
                AlternateFocus(
                    up = NewFocusElement.BackButton,
                    down = NewFocusElement.Category,
                )
            }
        )
)
