/*
 * Trace collector for paging snapshots: each emitted triple becomes one "ui.paging" event carrying
 * the current transition id and the content type given at construction.
 */
package com.norleren.app.ui.composable.global

import androidx.paging.LoadState

import com.norleren.app.diagnostics.CategoryPipelineTrace
import com.norleren.app.models.category.enumdir.ContentType

import kotlinx.coroutines.flow.FlowCollector

internal class CategoryPagingLogger(
    private val contentType: ContentType,
) : FlowCollector<Triple<LoadState, Int, ContentType?>> {
    override suspend fun emit(status: Triple<LoadState, Int, ContentType?>) {
        // Order is refresh state, item count, then the first item's type, as logCategoryPaging
        // builds it.
        val (refresh, count, firstVisibleType) = status
        CategoryPipelineTrace.event("ui.paging") {
            "tx=${CategoryPipelineTrace.currentTransitionId()} " +
                "homeType=$contentType refresh=$refresh count=$count firstType=$firstVisibleType"
        }
    }
}
