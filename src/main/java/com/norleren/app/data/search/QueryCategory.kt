/*
 * A search query over categories, holding the typed text and a nullable selected category; it is
 * serialized under the name QueryCategory.
 */
package com.norleren.app.data.search

import com.norleren.app.data.category.MyCategory
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("QueryCategory")
data class QueryCategory(
    override val textToSearch: String,
    val selectedItem: MyCategory?,
) : QueryData<MyCategory>
