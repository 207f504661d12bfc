package com.norleren.app.ui.composable.login

import com.norleren.app.models.creditentials.XtreamLoginViewModel

/** Submit action bound to the login view model. */
internal class SubmitAction1(val viewModel: XtreamLoginViewModel) : () -> Unit {
    /**
     * Holds no state between calls, so every invocation calls submit.
     */
    override fun invoke() {
        viewModel.submit()
    }
}
