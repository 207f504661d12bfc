/*
 * Exposes SettingsScreenViewModel.updatePinLockSettingsEnabled as a (Boolean) -> Unit object,
 * passing each flag straight to the view model.
 */
package com.norleren.app.ui.composable.seeting.screen.details.parental

import com.norleren.app.models.setting.SettingsScreenViewModel

// Action wrappers
internal class UpdatePinLockSettingsEnabled(private val viewModel: SettingsScreenViewModel) :
	(Boolean) -> Unit {
	override fun invoke(enabled: Boolean) = viewModel.updatePinLockSettingsEnabled(enabled)
}
