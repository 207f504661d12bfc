/*
 * Logs category paging changes: snapshotFlow rereads refresh state, item count and first item's
 * type, distinctUntilChanged drops repeats, and CategoryPagingLogger traces each; collect suspends
 * until cancelled.
 */
package com.norleren.app.ui.composable.global

import androidx.compose.runtime.snapshotFlow

import com.norleren.app.data.category.MyCategory
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.utils.LazyPagingItems

import kotlinx.coroutines.flow.distinctUntilChanged

suspend fun logCategoryPaging(
    categoryPagingItems: LazyPagingItems<MyCategory>,
    contentType: ContentType,
) {
    snapshotFlow {
        val refresh = categoryPagingItems.loadState.refresh
        val count = categoryPagingItems.itemCount
        // Null when there is no first item, such as an empty list.
        val firstVisibleType = categoryPagingItems.peek(0)?.subContentType
        Triple(refresh, count, firstVisibleType)
    }
        .distinctUntilChanged()
        .collect(CategoryPagingLogger(contentType))
}
