/*
 * Adapts the view model's setPickedFile to a two-argument function, passing bytes and string in
 * order.
 */
package com.norleren.app.ui.composable.login

import com.norleren.app.models.creditentials.M3ULoginViewModel

internal class SetPickedFileReference1(private val viewModel: M3ULoginViewModel) :
    Function2<ByteArray, String, Unit> {
    override fun invoke(p1: ByteArray, p2: String) = viewModel.setPickedFile(p1, p2)
}
