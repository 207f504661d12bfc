package com.norleren.app.ui.composable.global

import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.TopAppBarState
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.norleren.app.appLevel.globalConstant.hasFocusNeed

/**
 * extraCondition forces the pinned bar even when hasFocusNeed is false.
 */
@Composable
fun getPlatformScrollBehavior(
    extraCondition: Boolean = false,
    rememberKey: Any? = null
): TopAppBarScrollBehavior {
    // Condition to choose the behavior
    val cond = extraCondition || hasFocusNeed

    // Choose the state and behavior; keyed so state is reset when `rememberKey` changes
    return if (!cond) {
        // Non-focus-needed devices: use enterAlwaysScrollBehavior
        val state = remember(rememberKey) { TopAppBarState(0f, 0f, 0f) }
        // A new rememberKey recreates the state with zero offsets, so the bar shows fully again.
        // The pinned branch ignores rememberKey.
        TopAppBarDefaults.enterAlwaysScrollBehavior(state)
    } else {
        // Focus-needed devices: pinned behavior to make TopAppBar always visible
        TopAppBarDefaults.pinnedScrollBehavior(rememberTopAppBarState())
    }
}
