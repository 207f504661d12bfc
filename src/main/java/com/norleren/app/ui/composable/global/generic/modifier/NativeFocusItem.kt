/*
 * Makes a composable DPad-navigable when hasFocusNeed is set, and otherwise returns the modifier
 * unchanged. Each item registers its own FocusRequester in ZoneItemRequesters under its zone and
 * index. Its focus callback records gains in ZoneFocusMemory and clears them on loss. Key events
 * are handled only while the manual hadFocus flag is true. Keys accepted by isEnterKey go to the
 * shared EnterKeyHandler, Menu fires the long-click callback, and number keys go to NumPadHandler
 * when enabled.
 */
package com.norleren.app.ui.composable.global.generic.modifier

import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type

import co.touchlab.kermit.Logger

import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.models.global.focus.native_.ZoneFocusMemory
import com.norleren.app.models.global.focus.native_.ZoneItemRequesters
import com.norleren.app.utils.NewFocusElement

import org.koin.compose.currentKoinScope

private val itemLog = Logger.withTag("nativeFocusItem")

/**
 * Makes a composable focusable and enables DPad navigation.
 */
@Composable
fun <T> Modifier.nativeFocusItem(
    zone: NewFocusElement,
    index: Int,
    item: T,
    interactionSource: MutableInteractionSource,
    onClick: (index: Int, item: T?, isLongClick: Boolean) -> Unit,
    onLongClick: ((index: Int, item: T?, isLongClick: Boolean) -> Unit)? = null,
    onFocused: ((index: Int, item: T?) -> Unit)? = null,
    numPadEnable: Boolean = false
): Modifier {
    // When hasFocusNeed is false, no requester is registered, no key handling is attached and this
    // modifier does not make the item focusable.
    if (!hasFocusNeed) return this

    val scope = currentKoinScope()
    // Both handlers come from the current Koin scope and are fetched again only when that scope
    // changes.
    val enterHandler = remember(scope) { scope.get<EnterKeyHandler>() }
    val numPadHandler = remember(scope) { scope.get<NumPadHandler>() }
    val coroutineScope = rememberCoroutineScope()
    // These State holders stay the same objects across recompositions, so the remembered modifiers
    // below keep their keys stable and still read the newest index, item, callbacks and flag.
    val latestIndex = rememberUpdatedState(index)
    val latestItem = rememberUpdatedState(item)
    val latestOnClick = rememberUpdatedState(onClick)
    val latestOnLongClick = rememberUpdatedState(onLongClick)
    val latestOnFocused = rememberUpdatedState(onFocused)
    val latestNumPadEnable = rememberUpdatedState(numPadEnable)

    // Track focus state — updated EXCLUSIVELY by onFocusChanged callbacks.
    var hadFocus by remember { mutableStateOf(false) }

    // Navigation generation at which focus was last gained — passed to clearRealFocus.
    var focusGen by remember { mutableStateOf(-1) }

    val localRequester = remember { FocusRequester() }

    // Keyed on zone and index: if either changes, the old registration is removed and the
    // requester is registered under the new key.
    DisposableEffect(zone, index) {
        ZoneItemRequesters.register(zone, index, localRequester)
        onDispose { ZoneItemRequesters.unregister(zone, index, localRequester) }
    }

    // onFocusChanged: track manual focus state based on Compose FocusState.
    val focusChangedModifier = remember(zone, latestIndex, latestItem, latestOnFocused, enterHandler) {
        Modifier.onFocusChanged { focusState ->
            if (focusState.isFocused) {
                hadFocus = true
                itemLog.d { "FOCUS_DPAD item GAIN zone=$zone index=${latestIndex.value}" }
                // Memory is updated before onFocused runs, so the callback already sees this item
                // recorded as the zone's focused entry.
                ZoneFocusMemory.update(zone, latestIndex.value, latestItem.value)
                ZoneFocusMemory.setRealFocus(zone, latestIndex.value)
                focusGen = ZoneFocusMemory.navGeneration
                latestOnFocused.value?.invoke(latestIndex.value, latestItem.value)
            } else if (hadFocus) {
                hadFocus = false
                itemLog.d { "FOCUS_DPAD item LOSS zone=$zone index=${latestIndex.value}" }
                // The generation captured at gain is passed along with the zone and index, so
                // ZoneFocusMemory can compare it with its current navGeneration.
                ZoneFocusMemory.clearRealFocus(zone, latestIndex.value, focusGen)
                enterHandler.cancelAll()
            }
        }
    }

    // onPreviewKeyEvent: handle Enter, Menu and number keys while focused.
    // Use hadFocus (manual state from onFocusChanged) as the SOLE gate — never focusState.isFocused.
    val keyEventModifier = remember(enterHandler, latestIndex, latestItem, coroutineScope, latestOnClick, latestOnLongClick, latestNumPadEnable, numPadHandler) {
        Modifier.onPreviewKeyEvent { event: KeyEvent ->
            if (!hadFocus) return@onPreviewKeyEvent false

            when {
                isEnterKey(event.key) -> {
                    // The handler's Boolean result decides whether the event is consumed.
                    enterHandler.handleFallbackKeyEvent(
                        event.key,
                        latestIndex.value,
                        latestItem.value,
                        coroutineScope,
                        event,
                        latestOnClick.value,
                        latestOnLongClick.value
                    )
                }
                // Menu is consumed on both KeyDown and KeyUp, but the long click fires only on
                // KeyDown. Without a long-click callback, Menu falls through unconsumed.
                event.key == Key.Menu && latestOnLongClick.value != null -> {
                    if (event.type == KeyEventType.KeyDown) {
                        latestOnLongClick.value?.invoke(latestIndex.value, latestItem.value, true)
                    }
                    true
                }
                // Applies when mapKeyEventToNumber returns a value. For example, a digit press
                // with numPadEnable true calls the handler once on KeyDown, and the matching KeyUp
                // is consumed without a call.
                latestNumPadEnable.value && mapKeyEventToNumber(event) != null -> {
                    if (event.type == KeyEventType.KeyDown) {
                        numPadHandler.handleFallbackKeyEvent(latestItem.value, event)
                    }
                    true
                }
                else -> false
            }
        }
    }

    // The requester and both callbacks are placed before focusable, so they attach to the focus
    // target that focusable creates.
    return this
        .focusRequester(localRequester)
        .then(focusChangedModifier)
        .then(keyEventModifier)
        .focusable(
            interactionSource = interactionSource
        )
}
