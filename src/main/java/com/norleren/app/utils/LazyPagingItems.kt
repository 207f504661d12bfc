package com.norleren.app.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.paging.CombinedLoadStates
import androidx.paging.ItemSnapshotList
import androidx.paging.LoadState
import androidx.paging.LoadStates
import androidx.paging.PagingData
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlin.coroutines.CoroutineContext

/**
 * Items of a [PagingData] flow as Compose state, for lazy lists and grids.
 * [get] reads an item and tells the pager which index the user reached, so the next page loads;
 * [peek] reads it without that signal. [itemCount] and [loadState] are observable.
 */
class LazyPagingItems<T : Any> internal constructor(
    private val flow: Flow<PagingData<T>>,
    mainContext: CoroutineContext = Dispatchers.Main,
) {
    private val presenter = object : PagingDataPresenter<T>(
        mainContext = mainContext,
        cachedPagingData = (flow as? SharedFlow<PagingData<T>>)?.replayCache?.firstOrNull(),
    ) {
        override suspend fun presentPagingDataEvent(event: PagingDataEvent<T>) {
            itemSnapshotList = snapshot()
        }
    }

    /** The items loaded so far; null stands for a placeholder not loaded yet. */
    var itemSnapshotList: ItemSnapshotList<T> by mutableStateOf(presenter.snapshot())
        private set

    val itemCount: Int get() = itemSnapshotList.size

    var loadState: CombinedLoadStates by mutableStateOf(
        presenter.loadStateFlow.value ?: CombinedLoadStates(
            refresh = InitialLoadStates.refresh,
            prepend = InitialLoadStates.prepend,
            append = InitialLoadStates.append,
            source = InitialLoadStates,
        )
    )
        private set

    operator fun get(index: Int): T? {
        presenter[index]
        return itemSnapshotList[index]
    }

    fun peek(index: Int): T? = itemSnapshotList.getOrNull(index)

    fun retry() = presenter.retry()

    fun refresh() = presenter.refresh()

    internal suspend fun collectPagingData() {
        flow.collectLatest { presenter.collectFrom(it) }
    }

    internal suspend fun collectLoadState() {
        presenter.loadStateFlow.filterNotNull().collect { loadState = it }
    }

    private companion object {
        val InitialLoadStates = LoadStates(
            refresh = LoadState.Loading,
            prepend = LoadState.NotLoading(endOfPaginationReached = false),
            append = LoadState.NotLoading(endOfPaginationReached = false),
        )
    }
}

/** Collects this flow for as long as the caller stays in the composition. */
@Composable
fun <T : Any> Flow<PagingData<T>>.collectAsLazyPagingItems(): LazyPagingItems<T> {
    val lazyPagingItems = remember(this) { LazyPagingItems(this) }
    LaunchedEffect(lazyPagingItems) { lazyPagingItems.collectPagingData() }
    LaunchedEffect(lazyPagingItems) { lazyPagingItems.collectLoadState() }
    return lazyPagingItems
}
