/*
 * Declares a serializable NavKey whose four overridden properties all have defaults, so
 * UserListKey() can be built with no arguments.
 */
package com.norleren.app.nav3.key

import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.utils.NewFocusElement
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization requires NewFocusElement and MyGenericDataItemGrid to be serializable too,
 * because both appear as constructor properties.
 */
@Serializable
data class UserListKey(
    override val focusElement: NewFocusElement = NewFocusElement.BackButton,
    override val focusElementOnBack: NewFocusElement = NewFocusElement.Credential,
    override val pipIsAllowed: Boolean = true,
    override val myGenericDataItemGrid: MyGenericDataItemGrid? = null
) : NavKey
