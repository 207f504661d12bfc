/*
 * Bundles the category, query, start index, sort order and layout that configure a grid into one
 * serializable value.
 */
package com.norleren.app.presentation.grid

import com.norleren.app.data.category.MyCategory
import com.norleren.app.data.search.QueryItemGrid
import com.norleren.app.models.global.generic.enumdir.ContentSort
import com.norleren.app.presentation.layoutManager.enumdir.ContentLayout
import kotlinx.serialization.Serializable

/**
 * The serialization plugin requires every constructor property type here to be serializable too.
 */
@Serializable
data class GridUIParams(
    val myCategory: MyCategory,
    val queryItemGrid: QueryItemGrid,
    val startIndex: Int,
    val contentSort: ContentSort,
    val contentLayout: ContentLayout,
)
