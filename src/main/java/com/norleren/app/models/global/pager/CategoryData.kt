/*
 * Holds drawer state, a category, search flag and grid search text, and optional min and max
 * timestamps, all defaulted.
 */
package com.norleren.app.models.global.pager

import com.norleren.app.data.category.MyCategory

data class CategoryData(
    val drawerData: DrawerData = DrawerData(),
    val myCategory: MyCategory = MyCategory(),
    val isSearchActive: Boolean = false,
    val textToSearchGrid: String = "",
    val minTimeStamp: Long? = null,
    val maxTimeStamp: Long? = null,
)
