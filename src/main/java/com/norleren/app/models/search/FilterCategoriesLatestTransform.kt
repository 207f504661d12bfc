package com.norleren.app.models.search

import com.norleren.app.data.category.MyCategory
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

/**
 * `transformLatest` body keyed by media-source + content-type. Without a content
 * type it emits `emptyList<MyCategory>() to null`; otherwise it emits the scoped
 * category list mapped through [FilterCategoriesMappedFlow].
 */
internal class FilterCategoriesLatestTransform(
    private val model: UnifiedSearchViewModel,
) {
    suspend fun transform(
        flowCollector: FlowCollector<Pair<List<MyCategory>, Set<Long>?>>,
        inputs: UnifiedSearchViewModel.FilterCategoriesInputs,
    ) {
        val contentType = inputs.contentType
        val flow =
            if (contentType == null) {
                // With no content type there are no categories to scope, so one empty list with a
                // null set is emitted and the flow completes.
                flowOf(emptyList<MyCategory>() to null)
            } else {
                filterCategoriesFlow(
                    flow = model.categoryRepository.searchFilterCategories(inputs.mediaSourceId, contentType),
                    model = model,
                    inputs = inputs,
                )
            }
        // Suspends for as long as the category flow runs. New inputs cancel it through
        // `transformLatest`.
        flowCollector.emitAll(flow)
    }
}
