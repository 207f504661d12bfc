package com.norleren.app.nav3.key

import com.norleren.app.data.credential.CredentialType
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.utils.NewFocusElement
import kotlinx.serialization.Serializable

/**
 * Nav3 key for the Unified Search screen.
 *
 * @param focusElement the element to focus on open; defaults to
 *   [NewFocusElement.UnifiedSearchInput]
 * @param focusElementOnBack the focus element to return to when this screen is
 *   popped, or `null` for none
 * @param pipIsAllowed flag indicating whether PiP (picture-in-picture) is allowed
 * @param credentialType entry credential (passed from the caller)
 * @param myGenericDataItemGrid selected data-item grid, or `null` for none
 */
@Serializable
data class UnifiedSearchKey(
    override val focusElement: NewFocusElement = NewFocusElement.UnifiedSearchInput,
    override val focusElementOnBack: NewFocusElement? = null,
    override val pipIsAllowed: Boolean = true,
    override val credentialType: CredentialType,
    override val myGenericDataItemGrid: MyGenericDataItemGrid? = null,
) : NavKeyWithSource
