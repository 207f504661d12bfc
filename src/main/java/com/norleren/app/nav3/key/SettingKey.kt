/*
 * A NavKey whose defaults focus FlowGrid, send focus to NavRail on back, set pipIsAllowed true and
 * carry no grid.
 */
package com.norleren.app.nav3.key

import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.utils.NewFocusElement
import kotlinx.serialization.Serializable

/**
 * Each property, MyGenericDataItemGrid included, must itself be serializable for this annotation
 * to compile.
 */
@Serializable
data class SettingKey(
    override val focusElement: NewFocusElement = NewFocusElement.FlowGrid,
    override val focusElementOnBack: NewFocusElement = NewFocusElement.NavRail,
    override val pipIsAllowed: Boolean = true,
    override val myGenericDataItemGrid: MyGenericDataItemGrid? = null
) : NavKey
