/*
 * Pairs each emitted category list with the relevant category ids, recomputed from the model for
 * the same inputs on every emission.
 */
package com.norleren.app.models.search

import com.norleren.app.data.category.MyCategory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal fun filterCategoriesFlow(
    model: UnifiedSearchViewModel,
    flow: Flow<List<MyCategory>>,
    inputs: UnifiedSearchViewModel.FilterCategoriesInputs,
): Flow<Pair<List<MyCategory>, Set<Long>?>> = flow.map { all -> all to model.relevantCategoryIds(inputs) }
