/*
 * Serializable navigation key whose two focus fields default to the back button and whose
 * pipIsAllowed defaults to false.
 */
package com.norleren.app.nav3.key

import com.norleren.app.utils.NewFocusElement
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so ConfigSyncProgressKey() with no arguments is valid.
 */
@Serializable
data class ConfigSyncProgressKey(
    override val focusElement: NewFocusElement = NewFocusElement.BackButton,
    override val focusElementOnBack: NewFocusElement = NewFocusElement.BackButton,
    override val pipIsAllowed: Boolean = false
) : NavKey
