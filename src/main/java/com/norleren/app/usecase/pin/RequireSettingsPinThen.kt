package com.norleren.app.usecase.pin

import com.norleren.app.di.AppGraph
import com.norleren.app.models.pin.PinGateType
import com.norleren.app.models.pin.isPinGateActive
import com.norleren.app.models.snackbar.DialogInterfaceImpl
import com.norleren.app.repository.SettingRepository
import com.norleren.app.ui.composable.pin.PinDialogContent
import com.norleren.app.ui.composable.pin.PinDialogMode
import com.norleren.app.utils.NewFocusElement

/**
 * Verrouillage des réglages :
 * - Exécute [onGranted] directement si le verrou PIN des réglages est inactif
 * - Sinon ouvre un PinDialog en mode Verify
 * - Exécute [onGranted] uniquement si PIN validé
 * - Ferme le PinDialog dans tous les cas
 */
fun requireSettingsPinThen(
    dialogInterfaceImpl: DialogInterfaceImpl,
    focusElementWhenClosing: NewFocusElement,
    onGranted: () -> Unit,
) {
    val koin = AppGraph.koin

    // ⚠️ appUiSettings est un StateFlow => .value est une propriété Kotlin (pas de ())
    val settingRepository = koin.get<SettingRepository>()
    // The settings are read once, when this function is called. The dialog checks against the
    // pinHash captured here, even if the settings change while it is open.
    val settings = settingRepository.appUiSettings.value

    // With the settings gate inactive, onGranted runs right away and no dialog is shown.
    if (!settings.isPinGateActive(PinGateType.SETTINGS)) {
        onGranted()
        return
    }

    // Both outcomes close the dialog first. onGranted runs only after a successful verify.
    dialogInterfaceImpl.popDialog(
        content = {
            PinDialogContent(
                mode = PinDialogMode.Verify,
                storedHash = settings.pinHash,
                isDismissible = true,
                onSuccess = {
                    dialogInterfaceImpl.toggleDialog(focusElementWhenClosing)
                    onGranted()
                },
                onCancel = {
                    dialogInterfaceImpl.toggleDialog(focusElementWhenClosing)
                }
            )

        },
        focusElementWhenClosing = focusElementWhenClosing
    )
}
