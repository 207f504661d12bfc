/*
 * Serializable navigation key that carries a required ActivationChoice and an optional
 * deeplinkToken, with default focus targets.
 */
package com.norleren.app.nav3.key

import com.norleren.app.data.setting.enumdir.menuchoice.ActivationChoice
import com.norleren.app.utils.NewFocusElement
import kotlinx.serialization.Serializable

/**
 * Only activationChoice must be passed; the other fields have defaults, and pipIsAllowed is false
 * unless set.
 */
@Serializable
data class ActivationDetailKey(
    override val focusElement: NewFocusElement = NewFocusElement.BackButton,
    override val focusElementOnBack: NewFocusElement = NewFocusElement.FlowGrid,
    override val pipIsAllowed: Boolean = false,
    val activationChoice: ActivationChoice,
    val deeplinkToken: String? = null,
) : NavKey
