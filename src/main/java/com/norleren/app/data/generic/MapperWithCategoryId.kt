package com.norleren.app.data.generic

import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.MySerie
import com.norleren.app.data.generic.dataItemGridType.MyStream
import com.norleren.app.data.generic.dataItemGridType.MyVod
import com.norleren.app.data.generic.dataItemGridType.StreamWithProgramme

// For mapping to our MyGenericDataItemGrid and needs to work on all objects needing categoryId
fun MyGenericDataItemGrid.updateCategoryAndFavoriteValues(
    newCategoryId: Long,
    newFavorite: Boolean
): MyGenericDataItemGrid {
    // Returns a modified copy and leaves the receiver unchanged. The copy has id 0, so it is
    // stored as a row of its own and the item stays in its own category. StreamWithProgramme
    // keeps its fields in the nested myStream, so that is what gets copied. Any other subtype
    // throws IllegalArgumentException.
    return when (this) {
        is MyStream -> this.copy(
            id = 0,
            isFavorite = newFavorite,
            categoryId = newCategoryId
        )

        is MySerie -> this.copy(
            id = 0,
            isFavorite = newFavorite,
            categoryId = newCategoryId
        )

        is MyVod -> this.copy(
            id = 0,
            isFavorite = newFavorite,
            categoryId = newCategoryId
        )

        is StreamWithProgramme -> this.copy(
            myStream = this.myStream.copy(
                id = 0,
                isFavorite = newFavorite,
                categoryId = newCategoryId
            )
        )
        else -> throw IllegalArgumentException("Unsupported type: ${this::class.simpleName}")
    }
}
