/*
 * A sealed family of serializable login and onboarding navigation keys, each with pipIsAllowed
 * false by default; the source keys also take an optional media source id and a manager mode
 * defaulting to CREATE.
 */
package com.norleren.app.nav3.key

import com.norleren.app.data.credential.CredentialType
import com.norleren.app.nav3.key.subclass.ManagerModeState
import com.norleren.app.utils.NewFocusElement
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed interface LoginKey : NavKey{
    @Serializable
    @SerialName("LoginKey.Welcome")
    data class Welcome(
        override val pipIsAllowed: Boolean = false,
        override val focusElement: NewFocusElement = NewFocusElement.FlowGrid,
    ) :
        LoginKey

    @Serializable
    @SerialName("LoginKey.M3U")
    data class M3U(
        override val pipIsAllowed: Boolean = false,
        override val focusElement: NewFocusElement = NewFocusElement.FlowGrid,
        val mediaSourceId: Long? = null,
        val managerModeState: ManagerModeState = ManagerModeState.CREATE,
    ) : LoginKey

    /**
     * Both mediaSourceId and restoredXtreamSource default to null, so callers pass only what they
     * have.
     */
    @Serializable
    @SerialName("LoginKey.Xtream")
    data class Xtream(
        override val pipIsAllowed: Boolean = false,
        override val focusElement: NewFocusElement = NewFocusElement.FlowGrid,
        val mediaSourceId: Long? = null,
        val restoredXtreamSource: CredentialType.Xtream? = null,
        val managerModeState: ManagerModeState = ManagerModeState.CREATE,
    ) : LoginKey

    @Serializable
    @SerialName("LoginKey.Disclaimer")
    data class Disclaimer(
        override val pipIsAllowed: Boolean = false,
        override val focusElement: NewFocusElement = NewFocusElement.PositiveButton,
    ) : LoginKey
}

/**
 * Onboarding starts at Disclaimer, not Welcome, with focus on the positive button.
 */
fun startSourceOnboardingKey(): LoginKey = LoginKey.Disclaimer()
