/*
 * A serializable key that fills in the properties NavKeyWithSource declares and gives each one a
 * default value, so callers can set only the fields they need.
 */
package com.norleren.app.nav3.key

import com.norleren.app.data.credential.CredentialType
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.models.creditentials.newEmptyXtreamSource
import com.norleren.app.utils.NewFocusElement
import kotlinx.serialization.Serializable

/**
 * The generated serializer treats every defaulted property as optional, so input missing a field
 * decodes to its default, such as pipIsAllowed being true.
 */
@Serializable
data class OfflineMediaKey(
    override val credentialType: CredentialType = newEmptyXtreamSource(),
    override val focusElement: NewFocusElement = NewFocusElement.BackButton,
    override val pipIsAllowed: Boolean = true,
    override val myGenericDataItemGrid: MyGenericDataItemGrid? = null
) : NavKeyWithSource
