package com.norleren.app.utils

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.runComposeUiTest
import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.ui.composable.global.generic.lazylist.ScrollToItemEffect
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

/** Pages of numbers 0..99, ten at a time, as a Room paging source would serve them. */
private class NumberSource : PagingSource<Int, Int>() {
    override fun getRefreshKey(state: PagingState<Int, Int>): Int? = null
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Int> {
        val start = params.key ?: 0
        val end = minOf(start + params.loadSize, 100)
        return LoadResult.Page((start until end).toList(), prevKey = null, nextKey = end.takeIf { it < 100 })
    }
}

@OptIn(ExperimentalTestApi::class)
class LazyPagingItemsTest {

    @Test
    fun readingAnItemLoadsTheNextPagesButPeekingDoesNot() = runComposeUiTest {
        val flow = Pager(PagingConfig(pageSize = 10, prefetchDistance = 2, initialLoadSize = 10, enablePlaceholders = false)) { NumberSource() }.flow
        lateinit var items: LazyPagingItems<Int>
        setContent { items = flow.collectAsLazyPagingItems() }
        // Pages arrive off the composition (the pager's own dispatchers), so wait for them.
        waitUntil(timeoutMillis = 5_000) { items.itemCount == 10 && items.loadState.refresh is LoadState.NotLoading }
        assertEquals(9, items.peek(9))
        Thread.sleep(300)
        waitForIdle()
        assertEquals(10, items.itemCount)
        // get() near the end tells the pager where the user is, so the next page comes in.
        assertEquals(9, items[9])
        waitUntil(timeoutMillis = 5_000) { items.itemCount == 20 }
        assertEquals(19, items.peek(19))
        assertNull(items.itemSnapshotList.getOrNull(20))
    }

    @Test
    fun scrollingToARowNotLoadedYetWaitsForItsPage() = runComposeUiTest {
        val flow = Pager(PagingConfig(pageSize = 10, prefetchDistance = 2, initialLoadSize = 10, enablePlaceholders = false)) { NumberSource() }.flow
        val focus = FocusInterfaceImpl(MutableStateFlow(0), focusElement = NewFocusElement.Category) { AlternateFocus() }
        lateinit var items: LazyPagingItems<Int>
        setContent {
            items = flow.collectAsLazyPagingItems()
            // A remembered row past the end of the list, as the category list asks for it after a refresh.
            ScrollToItemEffect(items, extraCondition = true, indexRow = 15, itemGrid = 15, focus, hasFocusNeed = false, enableRequestFocus = false)
        }
        waitUntil(timeoutMillis = 5_000) { items.itemCount == 10 }
        assertEquals(0, focus.focusedIndex.value)
        items[9]
        waitUntil(timeoutMillis = 5_000) { focus.focusedIndex.value == 15 }
    }
}
