/*
 * Requests focus on the filter options each time the filter expands, but only while the global
 * hasFocusNeed flag is set.
 */
package com.norleren.app.ui.composable.search.unified

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement

@SuppressLint("ComposableNaming")
@Composable
fun filterExpandedFocusRequest(
    expanded: State<Boolean>
) {
    // Keyed on the boolean, so the effect restarts on every change; collapsing also restarts it
    // but requests nothing.
    LaunchedEffect(expanded.value) {
        if (hasFocusNeed && expanded.value) {
            MyFocusManager.requestFocus(
                NewFocusElement.UnifiedSearchFilterOptions,
                "UnifiedSearch.filterExpanded"
            )
        }
    }
}
