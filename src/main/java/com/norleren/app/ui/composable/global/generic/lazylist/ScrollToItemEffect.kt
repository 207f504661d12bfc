/*
 * Waits until the paging list has loaded the item at a given row, then moves the focus helper to
 * that row and may request focus. The effect restarts when the condition, row or paging items
 * change, but a remembered flag lets it finish at most once while this call stays in composition.
 */
package com.norleren.app.ui.composable.global.generic.lazylist

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow

import co.touchlab.kermit.Logger

import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.utils.LazyPagingItems

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

@Composable
fun <T : Any> ScrollToItemEffect(
    lazyPagingItems: LazyPagingItems<T>,
    extraCondition: Boolean,
    indexRow: Int,
    itemGrid: T,
    focusInterfaceImpl: FocusInterfaceImpl<T>,
    hasFocusNeed: Boolean,
    enableRequestFocus: Boolean,
    origin: String = "Not Specified",
    shouldStillRequestFocus: () -> Boolean = { true }

) {
    // Kept across key changes, so once it is set, later restarts of the effect do nothing.
    var hasTriggered by remember { mutableStateOf(false) }
    LaunchedEffect(key1 = extraCondition, key2 = indexRow, key3 = lazyPagingItems) {
        if (extraCondition && !hasTriggered) {
            // A negative row exits without setting the flag, so a later valid row can still
            // trigger the scroll.
            if (indexRow < 0) return@LaunchedEffect

            val log = Logger(
                Logger.config,
                tag = "ScrollToItemEffect $origin"
            )

            // Wait until the item is available to be focused
            snapshotFlow { lazyPagingItems.peek(indexRow) }.filterNotNull()
                .first() // Ensure the item is available

            focusInterfaceImpl.moveWithinList(indexRow, itemGrid, this, true)

            // The lambda runs after the item has loaded, so it reflects state at that moment
            // rather than at launch.
            if (enableRequestFocus && hasFocusNeed && shouldStillRequestFocus()) {
                focusInterfaceImpl.requestFocus()
            }
            // Set even when focus was not requested, so the move happens only once.
            hasTriggered = true

            log.d("Scrolled+focused (logical) to index=$indexRow origin=$origin item=$itemGrid")
        }
    }
}
