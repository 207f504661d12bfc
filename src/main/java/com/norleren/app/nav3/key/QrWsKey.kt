/*
 * Serializable NavKey that requires a subKey string and defaults focus to BackButton, with
 * pipIsAllowed false.
 */
package com.norleren.app.nav3.key

import com.norleren.app.utils.NewFocusElement
import kotlinx.serialization.Serializable

@Serializable
data class QrWsKey(
    override val focusElement: NewFocusElement = NewFocusElement.BackButton,
    override val pipIsAllowed: Boolean = false,
    val subKey: String,
) : NavKey
