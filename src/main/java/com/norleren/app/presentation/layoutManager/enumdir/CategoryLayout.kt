/*
 * Declares a serializable sealed family of category layouts; its one variant, ColumCategory, binds
 * itself to the matching MyLayoutState entry.
 */
package com.norleren.app.presentation.layoutManager.enumdir

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("CategoryLayout")
sealed class CategoryLayout: ContentLayout {

    @Serializable
    @SerialName("ColumCategory")
    data object ColumCategory: CategoryLayout() {

        override val myLayoutState = MyLayoutState.ColumCategory
    }

    companion object {

        private val entries = listOf(ColumCategory)
    }
}
