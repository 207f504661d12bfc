/*
 * Serializable NavKey whose focus defaults to NewFocusElement.BackButton and pipIsAllowed to
 * false, with both values settable through the constructor.
 */
package com.norleren.app.nav3.key

import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.utils.NewFocusElement
import kotlinx.serialization.Serializable

@Serializable
data class PaywallKey(
    override val focusElement: NewFocusElement = NewFocusElement.BackButton,
    override val pipIsAllowed: Boolean = false
) : NavKey {

    /**
     * This getter and the grid getter below return the NavKey interface defaults unchanged.
     */
    override val focusElementOnBack: NewFocusElement?
        get() = super.focusElementOnBack

    override val myGenericDataItemGrid: MyGenericDataItemGrid?
        get() = super.myGenericDataItemGrid
}
