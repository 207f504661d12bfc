/*
 * Wraps the shared focus helper in a suspending call that asks it to request focus, for use from a
 * coroutine.
 */
package com.norleren.app.ui.composable.category.optionMenu

import com.norleren.app.data.category.MyCategory
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import kotlinx.coroutines.CoroutineScope

internal class FocusRequestEffect(
    private val focusInterfaceImpl: FocusInterfaceImpl<MyCategory>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        focusInterfaceImpl.requestFocus()
    }
}
