/*
 * For a non-null season key, first updates the focus state with index and key, then moves focus
 * within the list on the given scope; a null key does nothing.
 */
package com.norleren.app.ui.composable.serie

import com.norleren.app.models.global.focus.FocusInterfaceImpl
import kotlinx.coroutines.CoroutineScope

private class SeasonFocusMover(
    private val focus: FocusInterfaceImpl<String>,
    private val scope: CoroutineScope
) : (Int, String?) -> Unit {
    override fun invoke(index: Int, key: String?) {
        key?.let {
            focus.updateFocusStateMinimal(index, it)
            focus.moveWithinList(index, it, scope, true)
        }
    }
}
