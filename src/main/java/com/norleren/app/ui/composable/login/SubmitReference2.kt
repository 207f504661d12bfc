/*
 * No-argument function value; each invocation calls submit on the held view model.
 */
package com.norleren.app.ui.composable.login

import com.norleren.app.models.creditentials.M3ULoginViewModel

internal class SubmitReference2(private val viewModel: M3ULoginViewModel) : Function0<Unit> {
    override fun invoke() = viewModel.submit()
}
