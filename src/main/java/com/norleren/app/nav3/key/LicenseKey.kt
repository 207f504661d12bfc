/*
 * Serializable NavKey whose properties all have defaults: focus and back-focus both BackButton,
 * pipIsAllowed false, and subKey and rcUserId null.
 */
package com.norleren.app.nav3.key

import com.norleren.app.utils.NewFocusElement
import kotlinx.serialization.Serializable

/**
 * Because every property is defaulted, LicenseKey() with no arguments is a valid key, and callers
 * can override just subKey or rcUserId.
 */
@Serializable
data class LicenseKey(
    override val focusElement: NewFocusElement = NewFocusElement.BackButton,
    override val focusElementOnBack: NewFocusElement = NewFocusElement.BackButton,
    override val pipIsAllowed: Boolean = false,
    val subKey: String? = null,
    val rcUserId: String? = null,
): NavKey
