/*
 * Handles a focus event for one list slot. It records the index in the shared lastFocused state,
 * updates the focus interface's state, and moves within the list in the given coroutine scope.
 */
package com.norleren.app.ui.composable.license.v2

import com.norleren.app.models.license.v2.LicenseDeviceDto

internal class FocusSelectionHandler(
    private val lastFocused: androidx.compose.runtime.MutableIntState,
    private val focusInterfaceImpl: com.norleren.app.models.global.focus.FocusInterfaceImpl<LicenseDeviceDto>,
    private val scope: kotlinx.coroutines.CoroutineScope,
) : (Int, LicenseDeviceDto?) -> Unit {
    override fun invoke(
        index: Int,
        model: LicenseDeviceDto?,
    ) {
        // A null model does nothing, so lastFocused keeps its previous index.
        if (model != null) {
            lastFocused.intValue = index
            focusInterfaceImpl.updateFocusStateMinimal(index, model)
            focusInterfaceImpl.moveWithinList(index, model, scope, true)
        }
    }
}
