/*
 * Wraps the change-PIN action as a no-argument function object, so it can be passed wherever a ()
 * -> Unit callback is expected.
 */
package com.norleren.app.ui.composable.seeting.screen.details.parental

import androidx.compose.runtime.State
import com.norleren.app.data.setting.AppUiSettings
import com.norleren.app.models.setting.SettingsScreenViewModel
import com.norleren.app.models.snackbar.DialogInterfaceImpl

internal class ChangePinAction(
	private val settingsScreenViewModel: SettingsScreenViewModel,
	private val settings: State<AppUiSettings>,
	private val dialogInterfaceImpl: DialogInterfaceImpl,
) : () -> Unit {
	/**
	 * Each call forwards the same view model, dialog interface and State object to onChangePin, so
	 * the settings are read from the State when the call runs.
	 */
	override fun invoke() = onChangePin(settingsScreenViewModel, settings, dialogInterfaceImpl)
}
