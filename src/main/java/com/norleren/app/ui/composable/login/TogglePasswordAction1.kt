package com.norleren.app.ui.composable.login

import com.norleren.app.models.creditentials.XtreamLoginViewModel

/** Password visibility toggle bound to the login view model. */
internal class TogglePasswordAction1(val viewModel: XtreamLoginViewModel) : () -> Unit {
    /**
     * Holds no state of its own, so every call reaches the view model.
     */
    override fun invoke() {
        viewModel.togglePasswordVisibility()
    }
}
