/*
 * Holds serializable navigation keys for the manager screens, one per credential kind. Each
 * carries the NavKey fields, a mode state, a credential and an optional previous credential, and
 * its SerialName gives kotlinx.serialization a fixed type tag.
 */
package com.norleren.app.nav3.key

import com.norleren.app.data.credential.CredentialType
import com.norleren.app.nav3.key.subclass.ManagerModeState
import com.norleren.app.utils.NewFocusElement
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed interface ManagerKey : NavKey {

    /**
     * Defaults to CREATE mode, so only myM3USource must be supplied.
     */
    @Serializable
    @SerialName("ManagerKey.M3U")
    data class M3U(
        override val focusElement: NewFocusElement = NewFocusElement.Unknown,
        override val pipIsAllowed: Boolean = false,

        val managerModeState: ManagerModeState = ManagerModeState.CREATE,
        val myM3USource: CredentialType.M3U,
        val previousM3USource: CredentialType.M3U? = null
    ): ManagerKey

    /**
     * Unlike M3U, managerModeState has no default, so every caller must choose the mode.
     */
    @Serializable
    @SerialName("ManagerKey.Xtream")
    data class Xtream(
        override val focusElement: NewFocusElement = NewFocusElement.Unknown,
        override val pipIsAllowed: Boolean = false,

        val managerModeState: ManagerModeState,
        val credentialType: CredentialType.Xtream,
        val previousXtreamSource: CredentialType.Xtream? = null
    ): ManagerKey

}
