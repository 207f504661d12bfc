/*
 * Navigation key holding a ManagerModeState, a required Xtream credential and an optional earlier
 * Xtream source; by default focus goes to the positive button and picture-in-picture is off.
 */
package com.norleren.app.nav3.key

import com.norleren.app.data.credential.CredentialType
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.nav3.key.subclass.ManagerModeState
import com.norleren.app.utils.NewFocusElement
import kotlinx.serialization.Serializable

/**
 * Because the key is serializable, each property type needs a kotlinx.serialization serializer.
 */
@Serializable
data class ContentTypeSelectionKey(
    override val focusElement : NewFocusElement = NewFocusElement.PositiveButton,
    override val pipIsAllowed: Boolean = false,
    val managerModeState: ManagerModeState,
    val credentialType: CredentialType.Xtream,
    val previousXtreamSource: CredentialType.Xtream? = null
) : NavKey
