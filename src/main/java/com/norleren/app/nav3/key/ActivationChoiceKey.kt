/*
 * Serializable NavKey holding the initial and on-back focus targets, both FlowGrid by default, a
 * pip flag that defaults to false, and an optional deeplink token.
 */
package com.norleren.app.nav3.key

import com.norleren.app.utils.NewFocusElement
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed SerialName keeps the serialized type name stable even if the class or its package is
 * renamed.
 */
@Serializable
@SerialName("ActivationChoiceKey")
data class ActivationChoiceKey(
    override val focusElement: NewFocusElement = NewFocusElement.FlowGrid,
    override val focusElementOnBack: NewFocusElement = NewFocusElement.FlowGrid,
    override val pipIsAllowed: Boolean = false,
    val deeplinkToken: String? = null,
) : NavKey
