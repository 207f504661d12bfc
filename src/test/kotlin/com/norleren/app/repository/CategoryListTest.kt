/*
 * Checks the category paging flows of CategoryRepository against a real database built from the
 * app's Koin modules. The test stores categories through addItems. It then asks the repository for
 * a paging flow and drains the first page through a bare PagingDataPresenter, so order and
 * filtering come only from the repository's queries. All tables are cleared before the inserts so
 * rows from earlier runs cannot appear. The database and the container are closed after each test.
 */
package com.norleren.app.repository

import androidx.paging.PagingData
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import com.norleren.app.data.category.MyCategory
import com.norleren.app.di.appModules
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.global.generic.enumdir.CategorySort
import com.norleren.app.response.category.CategoryReponse
import com.norleren.app.room.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import org.koin.dsl.koinApplication
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals

/**
 * The category lists the drawer and the unified search page through, from categories stored by an
 * import: the chosen sort, the typed filter and the search across live and film categories.
 */
class CategoryListTest {
    /**
     * allowOverride(false) makes module loading fail when two definitions claim the same type, so
     * the test runs on the graph appModules() declares.
     */
    private val koin = koinApplication { allowOverride(false); modules(appModules()) }.koin
    private val repository = koin.get<CategoryRepository>()

    @AfterTest
    fun stop() {
        // The database is taken from the container, so it is closed while the container is still
        // open.
        koin.get<AppDatabase>().close()
        koin.close()
    }

    /** The names of the first page the flow presents, as a list shows them. */
    private suspend fun Flow<PagingData<MyCategory>>.firstPageNames(expected: Int): List<String> = coroutineScope {
        // The event hook does nothing because only snapshot() is read; no list diffing is needed.
        val presenter = object : PagingDataPresenter<MyCategory>(Dispatchers.Default) {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<MyCategory>) {}
        }
        // collectLatest drops an older PagingData as soon as a newer one arrives, so the snapshot
        // always follows the latest generation.
        val job = launch(Dispatchers.Default) { collectLatest { presenter.collectFrom(it) } }
        try {
            withTimeout(10_000) {
                // Polls every 20 ms until at least the expected number of items is present; the 10
                // second limit throws instead of hanging when the query returns too few rows.
                while (presenter.snapshot().items.size < expected) delay(20)
            }
            presenter.snapshot().items.map { it.categoryName }
        } finally {
            // coroutineScope waits for its children, and the paging flow does not complete by
            // itself, so the collector must be cancelled for the function to return.
            job.cancel()
        }
    }

    @Test
    fun categoriesFollowTheSortTheFilterAndTheSearch() = runBlocking<Unit> {
        koin.get<AppDatabase>().clearAllTables()
        val id = 7L
        // Live categories get ids 1, 2 and 3 from i + 1L, all under source 7.
        repository.addItems(id, ContentType.CHOICE_CHANNEL, listOf("Sport", "News", "Weather").mapIndexed { i, name -> CategoryReponse(i + 1L, name) })
        repository.addItems(id, ContentType.CHOICE_VOD, listOf(CategoryReponse(10, "Sport films")))

        // Asks for pages of 20 live categories of source 7, optionally filtered by text.
        fun live(sort: CategorySort, text: String? = null) =
            repository.getCategoriesPagingDataFlow(id, ContentType.CHOICE_CHANNEL, text, sort, 20, null)
        assertEquals(listOf("News", "Sport", "Weather"), live(CategorySort.NameAsc).firstPageNames(3))
        assertEquals(listOf("Weather", "Sport", "News"), live(CategorySort.NameDesc).firstPageNames(3))
        // "po" is found only inside "Sport"; "Sport films" is stored as a film category, so the
        // live filter never sees it.
        assertEquals(listOf("Sport"), live(CategorySort.Default, "po").firstPageNames(1))
        // The search reads live and film categories together.
        assertEquals(listOf("Sport", "Sport films"), repository.searchCategoriesAllTypes(id, "Sport", 20).firstPageNames(2))
    }
}
