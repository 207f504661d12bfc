package com.norleren.app.models.pin

import com.norleren.app.data.setting.AppUiSettings

/** Whether a given gate is active: a PIN must exist and the gate's parental lock must be on. */
fun AppUiSettings.isPinGateActive(gate: PinGateType): Boolean =
    pinHash.isNotEmpty() && when (gate) {
        // With no PIN set (empty pinHash), both gates stay inactive whatever these flags say.
        PinGateType.BOOT -> pinLockBootEnabled
        PinGateType.SETTINGS -> pinLockSettingsEnabled
    }
