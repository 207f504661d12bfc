/*
 * Wraps the view model as a one-argument function value that forwards each source mode to its
 * setMode.
 */
package com.norleren.app.ui.composable.login

import com.norleren.app.models.creditentials.M3ULoginViewModel
import com.norleren.app.models.creditentials.M3USourceMode

internal class SetModeReference1(private val viewModel: M3ULoginViewModel) :
    Function1<M3USourceMode, Unit> {
    override fun invoke(p1: M3USourceMode) =
        viewModel.setMode(p1)
}
