/*
 * Serializable NavKey whose properties all have defaults, so InitKey() yields pipIsAllowed false,
 * Unknown focus, no grid and no token.
 */
package com.norleren.app.nav3.key

import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.utils.NewFocusElement
import kotlinx.serialization.Serializable

/**
 * Every property, including the extra token, is a constructor parameter, so kotlinx serialization
 * encodes all of them.
 */
@Serializable
data class InitKey(
    override val pipIsAllowed: Boolean = false,
    override val focusElement:  NewFocusElement = NewFocusElement.Unknown,
    override val myGenericDataItemGrid: MyGenericDataItemGrid? = null,
    val token: String? = null
): NavKey
