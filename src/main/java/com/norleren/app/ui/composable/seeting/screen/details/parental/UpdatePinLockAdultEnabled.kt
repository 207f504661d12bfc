/*
 * Exposes SettingsScreenViewModel.updatePinLockAdultEnabled as a (Boolean) -> Unit object, passing
 * each flag straight through.
 */
package com.norleren.app.ui.composable.seeting.screen.details.parental

import com.norleren.app.models.setting.SettingsScreenViewModel

internal class UpdatePinLockAdultEnabled(private val viewModel: SettingsScreenViewModel) :
	(Boolean) -> Unit {
	override fun invoke(enabled: Boolean) = viewModel.updatePinLockAdultEnabled(enabled)
}
