/*
 * Fills a Compose produced state with the favorite categories for the given grid by asking the
 * category actions for them when run inside produceState.
 */
package com.norleren.app.ui.composable.category.optionMenu

import androidx.compose.runtime.ProduceStateScope
import com.norleren.app.data.category.MyCategory
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.models.category.CategoryViewModelActions

internal class FavoriteListProducer(
    private val categoryViewModelActions: CategoryViewModelActions,
    private val myGenericDataItemGrid: MyGenericDataItemGrid
) {
    suspend operator fun ProduceStateScope<List<MyCategory>>.invoke() {
        // Until this returns, the state keeps the initial value given to produceState.
        value = categoryViewModelActions.getFavorites(myGenericDataItemGrid)
    }
}
