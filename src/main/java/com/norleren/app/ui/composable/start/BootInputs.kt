package com.norleren.app.ui.composable.start

import com.norleren.app.data.credential.CredentialType
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.nav3.key.NavKey
import com.norleren.app.testStart.LaunchBehavior

/**
 * Persisted and in-memory state read at boot by [decideStartRouteCore] to
 * choose the start route.
 */
data class BootInputs(
    val credentialTypeList: List<CredentialType>,
    val connectedCredential: CredentialType?,
    val launchBehavior: LaunchBehavior,
    val itemPlaying: MyGenericDataItemGrid?,
    val persistedNavStack: List<NavKey>,
    /**
     * `true` when the "Settings access" gate is ON. In that case, the secret
     * setting sub-routes (Settings/SettingDetail/License/Activation*) are
     * purged from the restored stack.
     */
    val settingsGateActive: Boolean,
)
