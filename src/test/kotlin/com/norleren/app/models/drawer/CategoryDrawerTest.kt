/*
 * Tests the drawer's favourite lists and its category paging through the program's Koin graph and
 * real database, which AppGraph.start() opens and each test empties first. The lifecycle test uses
 * the category actions built from MyDrawerViewModel together with the VOD grid repository. Rename,
 * removal and count updates finish in the view model's scope, so their results are polled with
 * waitFor. The sort test inserts three categories and collects three paging flows inside a Compose
 * UI test, because collectAsLazyPagingItems must run in a composition.
 */
package com.norleren.app.models.drawer

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.runComposeUiTest
import com.norleren.app.data.category.MyCategory
import com.norleren.app.data.generic.dataItemGridType.MyVod
import com.norleren.app.data.generic.updateCategoryAndFavoriteValues
import com.norleren.app.di.AppGraph
import com.norleren.app.di.stopAppGraph
import com.norleren.app.models.category.buildCategoryViewModelActions
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.global.generic.enumdir.CategorySort
import com.norleren.app.repository.CategoryRepository
import com.norleren.app.repository.getRepositoryGridByContentType
import com.norleren.app.room.AppDatabase
import com.norleren.app.room.vod.VodEntity
import com.norleren.app.utils.LazyPagingItems
import com.norleren.app.utils.collectAsLazyPagingItems
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

/**
 * J8 and J7 through the program's own graph (AppGraph) on the real database: a favourite list made,
 * filled, renamed and deleted through the drawer's category actions, and the drawer's category list
 * in each sort.
 */
@OptIn(ExperimentalTestApi::class)
class CategoryDrawerTest {
    private lateinit var db: AppDatabase

    @BeforeTest
    fun start() = runBlocking {
        AppGraph.start()
        db = AppGraph.koin.get()
        // Each test starts with empty tables, since the graph's database may keep data between
        // runs.
        db.clearAllTables()
    }

    @AfterTest
    fun stop() {
        // Stopping the graph after each test lets the next start() build a fresh one.
        stopAppGraph()
    }

    /** The drawer's rename and remove return at once and do their work in the view model's scope. */
    private suspend fun waitFor(check: suspend () -> Boolean) = withTimeout(5_000) {
        // The check runs every 20 ms; if it never turns true within 5 s, withTimeout throws and
        // the test fails.
        while (!check()) delay(20)
    }

    /**
     * Builds a provider film for media source 1; num and feedOrder both follow the stream id.
     */
    private fun film(streamId: Int, name: String, categoryId: Long) = VodEntity(
        mediaSourceId = 1, num = streamId, name = name, stream_type = "movie", stream_id = streamId, stream_icon = null,
        my_rating = null, added = "0", is_adult = "0", category_id = categoryId, container_extension = "mkv",
        custom_sid = null, direct_source = null, isfavorite = false, feedOrder = streamId.toDouble(),
    )

    @Test
    fun favouriteListIsMadeFilledRenamedAndDeletedWithItsItemsOnly() = runBlocking {
        val actions = buildCategoryViewModelActions(AppGraph.koin.get<MyDrawerViewModel>())
        val films = getRepositoryGridByContentType(ContentType.CHOICE_VOD)
        // Film 42 goes into provider category 7, which the later checks expect to keep it.
        db.vodDao().insertProviderItemsReplace(listOf(film(42, "Alien", 7)))
        // single() fails unless exactly one film came back from category 7.
        val alien = films.getListItemsByCategory(1, 7).single()

        // The helper below fails the test unless the new category exists and is marked as a
        // favourite list.
        val list = assertNotNullList(actions.addFavoriteCategory(1, ContentType.CHOICE_VOD, "Weekend"))
        assertTrue(actions.checkIfCategoryExist(1, ContentType.CHOICE_VOD, "Weekend"))
        // The new list is offered for the film before the film has been added to it.
        assertEquals(listOf("Weekend"), actions.getFavorites(alien).map { it.categoryName })

        // What the grid's "add to favourites" stores: a copy of the film under the list.
        assertFalse(actions.isFavoritePresentInCategory(1, ContentType.CHOICE_VOD, list.categoryId, 42))
        // The copy carries the list's category id and the favourite flag; the provider row for
        // category 7 is left untouched.
        films.addFavorite(alien.updateCategoryAndFavoriteValues(list.categoryId, true))
        assertTrue(actions.isFavoritePresentInCategory(1, ContentType.CHOICE_VOD, list.categoryId, 42))
        // The list's itemsCount is recomputed by this call and then awaited, since the update
        // finishes in the background.
        actions.updateItemCountForCategory(1, ContentType.CHOICE_VOD, list.categoryId)
        waitFor { actions.getFavorites(alien).single().itemsCount == 1 }

        actions.renameCategory(list, "Sunday")
        waitFor { actions.checkIfCategoryExist(1, ContentType.CHOICE_VOD, "Sunday") }
        // A rename replaces the old name rather than adding a second list.
        assertFalse(actions.checkIfCategoryExist(1, ContentType.CHOICE_VOD, "Weekend"))

        actions.removeFavoriteCategory(list)
        waitFor { actions.getFavorites(alien).isEmpty() }
        // Removing the list also removes the copies stored under it.
        assertTrue(films.getListItemsByCategory(1, list.categoryId).isEmpty())
        // The film stays in its provider category.
        assertEquals(listOf("Alien"), films.getListItemsByCategory(1, 7).map { it.name })
    }

    /**
     * Returns the category as non-null, so callers can read categoryId without a null check.
     */
    private fun assertNotNullList(category: MyCategory?): MyCategory {
        assertTrue(category != null && category.isFavorite)
        return category
    }

    @Test
    fun drawerListsTheCategoriesInEachSort() {
        val repository = AppGraph.koin.get<CategoryRepository>()
        runBlocking {
            // The categories are inserted as Drama, Action, Comedy with ids 10, 11 and 12; that
            // order is what Default is expected to keep.
            listOf(10L to "Drama", 11L to "Action", 12L to "Comedy").forEach { (id, name) ->
                repository.addCategory(
                    MyCategory(id = 0, mediaSourceId = 1, categoryId = id, categoryName = name, subContentType = ContentType.CHOICE_VOD)
                )
            }
        }
        // As the drawer asks for them: no search text, the page size its column computes.
        fun flow(sort: CategorySort) =
            repository.getCategoriesPagingDataFlow(1, ContentType.CHOICE_VOD, null, sort, pageSize = 20, startIndex = null)
        // One flow per sort: Default keeps insertion order, NameAsc sorts A to Z, and NameDesc
        // sorts Z to A.
        val flows = listOf(CategorySort.Default, CategorySort.NameAsc, CategorySort.NameDesc).map(::flow)
        runComposeUiTest {
            lateinit var lists: List<LazyPagingItems<MyCategory>>
            // Collection has to start inside composition; lists is filled on the first
            // composition.
            setContent { lists = flows.map { it.collectAsLazyPagingItems() } }
            // Waits until every list has loaded all three rows, so the names read below are
            // complete.
            waitUntil(timeoutMillis = 5_000) { lists.all { it.itemCount == 3 } }
            val names = lists.map { items -> (0 until items.itemCount).map { items.peek(it)!!.categoryName } }
            assertEquals(
                listOf(
                    listOf("Drama", "Action", "Comedy"),
                    listOf("Action", "Comedy", "Drama"),
                    listOf("Drama", "Comedy", "Action"),
                ),
                names,
            )
        }
    }
}
