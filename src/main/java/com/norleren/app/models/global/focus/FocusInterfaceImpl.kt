/*
 * Holds the selected index and item for a list or grid zone and links that selection to the app's
 * focus manager and to real Compose focus. The index and item are caller-supplied
 * MutableStateFlows, exposed read-only, and every write goes through setIndex and setItem.
 * selectFromClick updates the state at once, then starts a cancellable move job, notifies
 * MyFocusManager and, when hasFocusNeed is set, retries real focus frame by frame. alternateFocus
 * sends directional exits to neighbouring elements from a freshly supplied AlternateFocus. The
 * composable helpers build a FocusUiState that follows the flows only while this element is the
 * current LocalFocusElement.
 */
package com.norleren.app.models.global.focus

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusDirection

import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.appLevel.staticComposition.LocalFocusElement
import com.norleren.app.models.global.focus.native_.ZoneFocusMemory
import com.norleren.app.models.global.focus.native_.ZoneItemRequesters
import com.norleren.app.ui.composable.global.generic.modifier.FocusUiState
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The flows are passed by reference, so writes made here are seen by the caller who supplied them.
 */
class FocusInterfaceImpl<T>(
    focusedItemOnGrid: MutableStateFlow<T>,
    focusedIndex: MutableStateFlow<Int> = MutableStateFlow(0),
    focusElement: NewFocusElement,
    private val scrollInterface: ScrollInterface<T>? = null,
    alternateFocus: () -> AlternateFocus
) {
    private val _focusedItemOnGrid = focusedItemOnGrid
    private val _focusedIndex = focusedIndex
    private val alternateFocusSupplier = alternateFocus
    /**
     * Key under which this component is known to MyFocusManager, ZoneFocusMemory and
     * ZoneItemRequesters.
     */
    var focusElement: NewFocusElement = focusElement
        private set

    val focusedItemOnGrid: StateFlow<T> get() = _focusedItemOnGrid
    val focusedIndex: StateFlow<Int> get() = _focusedIndex

    /**
     * Latest moveWithinList coroutine; each new move cancels it, so an older pending move cannot
     * write its index after a newer one.
     */
    private var currentJob: Job? = null

    /**
     * Get the alternative focus for this set
     */
    val alternateFocus get() = alternateFocusSupplier()

    private fun setIndex(index: Int) {
        if (_focusedIndex.value != index) {
            _focusedIndex.value = index
        }    }

    /**
     * A null item is ignored, so a call with item null changes only the index; the identity check
     * is a cheap shortcut before equals.
     */
    private fun setItem(item: T?) {
        if (item == null) return
        // Lire la VALEUR directe de _focusedItemOnGrid, pas de StateFlow low-level
        val currentItem = _focusedItemOnGrid.value
        if (currentItem === item) return

        // Ã‰crire uniquement si vraiment diffÃ©rent
        if (currentItem != item) {
            _focusedItemOnGrid.value = item
        }
    }

    // Requests focus through the focus manager
    private fun requestFocusInternal(element: NewFocusElement, caller: String) {
        MyFocusManager.requestFocus(
            element = element,
            messageFrom = "FocusInterfaceImpl of $focusElement in $caller",
        )
    }

    /**
     * Request focus for this component
     */
    fun requestFocus() {
        requestFocusInternal(focusElement, "requestFocus")
    }


    /**
     * A negative index is ignored. When the index and item already match and no scroll is needed,
     * nothing is launched: with index 3 focused, (3, null, scope, false) returns at once, while
     * (3, null, scope, true) still scrolls.
     */
    fun moveWithinList(index: Int, item: T?, scope: CoroutineScope, needScroll: Boolean) {
        if (index < 0) return
        val currentIndex = _focusedIndex.value
        val currentItem = _focusedItemOnGrid.value
        if (currentIndex == index && (item == null || currentItem === item || currentItem == item) && !needScroll) return

        currentJob?.cancel()
        currentJob = scope.launch {
            // Ne scroll que si explicitement demandÃ©
            if (needScroll) {
                // With no item given, the scroll is aimed at the currently stored item.
                scrollInterface?.scrollToIndex(index, item ?: currentItem)
            }
            // State is written after the scroll, so if the scroll suspends and this job is
            // cancelled meanwhile, index and item stay unchanged.
            setIndex(index)
            setItem(item)
        }
    }

    fun selectFromClick(index: Int, item: T, scope: CoroutineScope, needScroll: Boolean) {
        // 1) Update UI immediately (selection + item) without native side effects
        updateFocusStateMinimal(index, item)
        // 2) Move within list (scroll only if needed)
        moveWithinList(index, item, scope, needScroll)
        // 3) Inform focus system that focus target is this element
        MyFocusManager.notifyNativeFocus(focusElement, "FocusInterfaceImpl.selectFromClick")

        // Without hasFocusNeed, a click only changes the selection state and notifies the manager.
        if (!hasFocusNeed) return

        // 4) Attempt to grab real Compose focus for the clicked item with limited retries
        scope.launch {
            var attempts = 0
            // At most 8 attempts, one frame apart, stopping as soon as ZoneFocusMemory reports
            // this index as really focused; if no requester is registered yet, the attempt only
            // waits a frame.
            while (attempts < 8) {
                val realNow = ZoneFocusMemory.realFocusOf(focusElement)
                if (realNow == index) return@launch
                // Re-assert selection
                updateFocusStateMinimal(index, item)
                // Request focus if the composable is materialized
                val requester = ZoneItemRequesters.get(focusElement, index)
                if (requester != null) {
                    // Exceptions from requestFocus are swallowed so a failed attempt just moves on
                    // to the next frame.
                    runCatching { requester.requestFocus() }
                }
                withFrameNanos { /* allow one frame */ }
                attempts++
            }
        }
    }

    /**
     * When hasFocusNeed is set, restores only if the manager still points at this element, before
     * and after waiting; a 1500 ms timeout does not stop the restore, which always scrolls.
     */
    suspend fun restoreSelectionOnEntry(index: Int, item: T, scope: CoroutineScope) {
        if (hasFocusNeed) {
            // If focus manager moved away, do not restore
            if (MyFocusManager.focusedElement.value != focusElement) return

            // Wait for up to ~1.5s until real focus exists
            withTimeoutOrNull(1500) {
                while (true) {
                    val realNow = ZoneFocusMemory.realFocusOf(focusElement)
                    if (realNow != null) break
                    withFrameNanos { /* wait a frame */ }
                }
            }
            // If manager moved away during waiting, do not restore
            if (MyFocusManager.focusedElement.value != focusElement) return
        }

        selectFromClick(index, item, scope, needScroll = true)
    }



    /**
     * Same behaviour as alternateFocus.
     */
    fun moveToOtherBlock(focusDirection: FocusDirection, scope: CoroutineScope) {
        alternateFocus(focusDirection, scope)
    }

    // Moves focus to the alternate element in the given direction, running its before-action first
    fun alternateFocus(focusDirection: FocusDirection, scope: CoroutineScope) {
        // Calls the supplier once, so the target and its before-action come from the same
        // AlternateFocus.
        val alternateFocus = alternateFocus

        var focusElement : NewFocusElement? = null
        var beforeFocus : ((scope: CoroutineScope) -> Boolean)? = null

        when {
            focusDirection == FocusDirection.Up -> {
                focusElement = alternateFocus.up
                beforeFocus = alternateFocus.beforeUp
            }
            focusDirection == FocusDirection.Down -> {
                focusElement = alternateFocus.down
                beforeFocus = alternateFocus.beforeDown
            }
            focusDirection == FocusDirection.Left -> {
                focusElement = alternateFocus.left
                beforeFocus = alternateFocus.beforeLeft
            }
            focusDirection == FocusDirection.Right -> {
                focusElement = alternateFocus.right
                beforeFocus = alternateFocus.beforeRight
            }
            else -> {
                // Directions other than the four arrows leave focus untouched.
                return
            }
        }

        when {
            focusElement == null -> {
                // With no target, Right with no before-action jumps to PIP_DOCK if its panel is
                // active and this is not the dock; otherwise the before-action runs alone and its
                // result is ignored.
                if (focusDirection == FocusDirection.Right && beforeFocus == null && this.focusElement != NewFocusElement.PIP_DOCK &&
                    PipDockFocus.panelActive) {
                    requestFocusInternal(NewFocusElement.PIP_DOCK, "requestAlternativeFocus")
                    return
                }
                beforeFocus?.invoke(scope)
            }

            else -> {
                // A before-action can veto the move by returning false; when there is none, the
                // move goes ahead.
                val result = beforeFocus?.invoke(scope) ?: true
                if (result) {
                    requestFocusInternal(focusElement, "requestAlternativeFocus")
                }
            }
        }
    }

    /**
     * Composable helper to check if this focus target is currently focused
     */
    @Composable
    fun isFocusedElement(): Boolean {
        val currentFocus = LocalFocusElement.current
        return currentFocus == focusElement
    }


    // Collects the flow while focused; otherwise keeps the last known value
    @Composable
    private fun <V> rememberStableFocused(isFocused: Boolean, flow: StateFlow<V>): V {
        // The single-slot array keeps the last seen value across recompositions, keyed by the
        // flow, without causing recompositions itself.
        val holder = remember(flow) { arrayOfNulls<Any?>(1) }
        return if (isFocused) {
            flow.collectAsState().value.also { v -> holder[0] = v }
        } else {
            @Suppress("UNCHECKED_CAST")
            (holder[0] as? V) ?: flow.value.also { v -> holder[0] = v }
        }
    }

    @Composable
    fun collectFocusUiState(): FocusUiState<T> {
        val isFocusedElement = isFocusedElement()
        val idx = rememberStableFocused(isFocusedElement, focusedIndex)
        val item = rememberStableFocused(isFocusedElement, focusedItemOnGrid)

        // Keyed on all three inputs, so the same FocusUiState instance is returned until one of
        // them changes.
        return remember(isFocusedElement, idx, item) {
            FocusUiState(
                isFocusedElement = isFocusedElement,
                focusedIndex = idx,
                focusedItem = item
            )
        }
    }

    companion object{

        /**
         * True only when this zone holds focus and its selected index equals the given index.
         */
        @JvmStatic
        fun isItemFocused(
            focusUiState: FocusUiState<out Any?>,
            index: Int,
        ) = focusUiState.isFocusedElement && focusUiState.focusedIndex == index

    }

    /**
     * Update only selection state (no requestFocus side-effect)
     */
    fun updateFocusStateMinimal(index: Int, item: T?) {
        // No scroll, no job cancellation and no focus request here; a pending moveWithinList job
        // can still overwrite these values afterwards.
        setIndex(index)
        setItem(item)
    }


}
