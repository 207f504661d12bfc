/*
 * A search query over grid items, holding the typed text and a nullable selected item; @SerialName
 * makes its serialized name MyGenericDataItemGrid, not QueryItemGrid.
 */
package com.norleren.app.data.search

import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("MyGenericDataItemGrid")
data class QueryItemGrid (
    override val textToSearch: String,
    val selectedItem : MyGenericDataItemGrid?,
) : QueryData<MyGenericDataItemGrid>
