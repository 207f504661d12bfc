/*
 * Shows the given license choices as a navigable grid by handing everything to MyGenericNavChoice,
 * which receives the click callback and the optional back action unchanged.
 */
package com.norleren.app.ui.composable.seeting.screen.details.license

import androidx.compose.runtime.Composable
import com.norleren.app.data.setting.enumdir.menuchoice.LicenseChoice
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.ui.composable.global.generic.lazylist.MyGenericNavChoice
import com.norleren.app.utils.NewFocusElement

@Composable
fun LicenseChoiceComposable(
	onLicenseChoiceClicked: (LicenseChoice) -> Unit,
	onBack: (() -> Unit)?,
	listLicenseChoices: List<LicenseChoice>,
) {
	// FlowGrid is passed as the focus element, and the supplier creates a new AlternateFocus for
	// the back button each time it is called.
	MyGenericNavChoice(
		items = listLicenseChoices,
		onItemClick = onLicenseChoiceClicked,
		onBack = onBack,
		focusElement = NewFocusElement.FlowGrid,
		alternateFocusSupplier = { AlternateFocus(NewFocusElement.BackButton) },
	)
}
