/*
 * Renders one programme slot of a lazy rail as an ArchiveBubble, picked by its index in items. The
 * class holds the rail-wide inputs once and is invoked per item. Each call works out the slot's
 * focus and playing state, remembers callback objects for click, focus change, long press and key
 * events, and passes them to nativeFocusItem with the rail zone, index and slot. Only the item
 * whose index equals focusUiState.focusedIndex gets railFollowerRequester, so a request through
 * that requester lands on it.
 */
package com.norleren.app.ui.composable.player.archive

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.player.UiOverlayController
import com.norleren.app.models.programme.ProgrammeSlot
import com.norleren.app.ui.composable.global.generic.modifier.FocusUiState
import com.norleren.app.ui.composable.global.generic.modifier.nativeFocusItem
import com.norleren.app.utils.NewFocusElement

import kotlinx.coroutines.CoroutineScope

/**
 * One programme block of the archive rail: a focusable bubble wired up
 * through [nativeFocusItem].
 */
internal class ArchiveTimelineRailItem(
    private val items: List<ProgrammeSlot>,
    private val currentStartSec: Long,
    private val uiOverlayController: UiOverlayController,
    private val onSelectState: State<(ProgrammeSlot) -> Unit>,
    private val focusUiState: FocusUiState<ProgrammeSlot>,
    private val railFollowerRequester: FocusRequester,
    private val railZone: NewFocusElement,
    private val onLongPressState: State<((ProgrammeSlot) -> Unit)?>,
    private val focusInterfaceImpl: FocusInterfaceImpl<ProgrammeSlot>,
    private val scope: CoroutineScope,
) {
    /**
     * As an operator, the instance is called like a function; index must lie within items.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        val slot = items[index]
        // Remembered per index so the same source survives recomposition and is shared by the
        // focus state, the bubble and nativeFocusItem.
        val interactionSource = remember(index) { MutableInteractionSource() }
        val isFocused by interactionSource.collectIsFocusedAsState()
        // The range is half-open: for a slot 100..200, a currentStartSec of 100 counts as current
        // but 200 does not, so a boundary second belongs to the later slot.
        val isCurrentProgramme =
            currentStartSec < slot.stop && slot.start <= currentStartSec
        // Keyed on slot so the click action is rebuilt when a different slot occupies this index.
        val onSelectAction = remember(uiOverlayController, onSelectState, slot) {
            ArchiveTimelineRailSelectAction(uiOverlayController, onSelectState, slot)
        }
        val focusRequesterModifier =
            if (index == focusUiState.focusedIndex) Modifier.focusRequester(railFollowerRequester)
            else Modifier
        // These handlers take no slot or index, so they stay the same instances across items and
        // recompositions until their own inputs change.
        val railOnFocusChange =
            remember(uiOverlayController, onSelectState) {
                ArchiveTimelineRailSelectHandler(uiOverlayController, onSelectState)
            }
        val railOnLongPress =
            remember(uiOverlayController, onLongPressState) {
                ArchiveTimelineRailLongPressHandler(uiOverlayController, onLongPressState)
            }
        val railOnKeyEvent =
            remember(focusInterfaceImpl, scope) {
                ArchiveTimelineRailFocusHandler(focusInterfaceImpl, scope)
            }

        ArchiveBubble(
            slot = slot,
            isFocused = isFocused,
            isPlaying = isCurrentProgramme,
            interactionSource = interactionSource,
            onClick = onSelectAction,
            modifier = focusRequesterModifier.nativeFocusItem(
                railZone,
                index,
                slot,
                interactionSource,
                railOnFocusChange,
                railOnLongPress,
                railOnKeyEvent
            )
        )
    }
}
