/*
 * Exercises the Room DAOs on the database that appDatabase() opens: streams with their current
 * programme, paging offsets and invalidation, categories, play statistics, account sources and
 * offline downloads. Every test starts from a freshly opened and cleared database and closes it
 * afterwards. The stream helper fills a StreamEntity with fixed defaults. The page helper loads
 * one refresh page straight from a PagingSource, without a Pager, and fails the test if the load
 * returns anything other than a page.
 */
package com.norleren.app.room

import androidx.paging.PagingSource
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.room.category.CategoryEntity
import com.norleren.app.data.credential.CredentialType
import com.norleren.app.data.credential.ServerInfo
import com.norleren.app.data.credential.UserInfo
import com.norleren.app.room.credential.m3u.M3USourceEntity
import com.norleren.app.room.credential.m3u.toCredentialType
import com.norleren.app.room.credential.xstream.toCredentialType
import com.norleren.app.room.credential.xstream.toXtreamSourceEntity
import com.norleren.app.room.mediasource.MediaSourceEntity
import com.norleren.app.room.offlinemedia.OfflineMediaEntity
import com.norleren.app.room.offlinemedia.OfflineMediaKind
import com.norleren.app.room.offlinemedia.OfflineMediaStatus
import com.norleren.app.room.programme.ProgrammeEntity
import com.norleren.app.room.stats.PlayedStatsEntity
import com.norleren.app.room.stream.StreamEntity
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertNotNull
import kotlin.test.assertNull
import kotlin.test.assertTrue

/**
 * The database as appDatabase() opens it (bundled SQLite, file in NORLEREN_DATA_DIR), driven
 * through the DAOs the way the repositories call them.
 */
class AppDatabaseTest {
    /**
     * Reassigned by the reopen test, so close() always closes the handle currently in use.
     */
    private lateinit var db: AppDatabase

    @BeforeTest
    fun open() = runBlocking {
        db = appDatabase()
        db.clearAllTables()
    }

    @AfterTest
    fun close() {
        db.close()
    }

    /**
     * num and stream_id both take streamId, and order becomes feedOrder, the value the default
     * sort follows.
     */
    private fun stream(source: Long, streamId: Int, name: String, category: Long, order: Double, epg: String? = null) =
        StreamEntity(
            mediaSourceId = source, num = streamId, name = name, stream_type = "live", stream_id = streamId,
            stream_icon = null, epg_channel_id = epg, added = null, is_adult = false, category_id = category,
            custom_sid = null, tv_archive = false, direct_source = null, tv_archive_duration = null,
            isfavorite = false, feedOrder = order,
        )

    /**
     * assertIs turns an Error or Invalid load result into a test failure and hands back the page;
     * placeholders are off.
     */
    private suspend fun <T : Any> PagingSource<Int, T>.page(key: Int?, size: Int): PagingSource.LoadResult.Page<Int, T> =
        assertIs(load(PagingSource.LoadParams.Refresh(key, size, false)))

    @Test
    fun databaseFileLivesInTheDataDirAndReopensWithItsSchema() = runBlocking {
        val dataDir = System.getenv("NORLEREN_DATA_DIR")
        // The file check runs only when the data directory variable is set.
        if (dataDir != null) assertTrue(File(dataDir, "norleren.db").isFile)
        db.streamDao().insertProviderItemsReplace(listOf(stream(1, 10, "One", 5, 1.0)))
        db.close()
        // Opening again runs the schema check against the file written above.
        db = appDatabase()
        // Reads category 5 of source 1 through the reopened handle.
        assertEquals(1, db.streamDao().selectStreamByCategoryId(1, 5).size)
    }

    @Test
    fun providerCatalogueIsSortedSearchedAndDeletedPerSource() = runBlocking {
        val dao = db.streamDao()
        // Stream 10 exists in both sources; the deletion checks later find each copy separately,
        // so rows are kept apart per source.
        dao.insertProviderItemsReplace(listOf(
            stream(1, 10, "Bravo", 5, 2.0, epg = "b.tv"), stream(1, 11, "Alpha", 5, 3.0), stream(1, 12, "Charlie", 5, 1.0),
            stream(2, 10, "Other source", 5, 1.0),
        ))
        // The programme runs from 100 to 200 on "b.tv", so the query time 150 falls inside it and
        // only Bravo gets it.
        db.programmeDao().insertProgrammes(listOf(ProgrammeEntity(
            mediaSourceId = 1, start = 100, stop = 200, epg_channel_id = "b.tv", title = "News",
            description = null, categories = null, episodeNums = null,
        )))

        // Default sort follows feedOrder: Charlie 1.0, Bravo 2.0, Alpha 3.0, with indexRow
        // numbered from 0 in that order.
        val byFeed = dao.pagingSourceWithCurrentProgrammeSortDefault(1, 5, null, 150).page(null, 10).data
        assertEquals(listOf("Charlie", "Bravo", "Alpha"), byFeed.map { it.stream.name })
        assertEquals(listOf(0, 1, 2), byFeed.map { it.indexRow })
        assertEquals("News", byFeed[1].programme?.title)
        assertNull(byFeed[0].programme)

        val byName = dao.pagingSourceWithCurrentProgrammeSortAsc(1, 5, null, 150).page(null, 10).data
        assertEquals(listOf("Alpha", "Bravo", "Charlie"), byName.map { it.stream.name })
        val byNameDesc = dao.pagingSourceWithCurrentProgrammeSortDesc(1, 5, null, 150).page(null, 10).data
        assertEquals(listOf("Charlie", "Bravo", "Alpha"), byNameDesc.map { it.stream.name })

        // "rav" occurs only in "Bravo".
        val searched = dao.pagingSourceWithCurrentProgrammeSortDefault(1, 5, "rav", 150).page(null, 10).data
        assertEquals(listOf("Bravo"), searched.map { it.stream.name })
        // The count with "arl" matches only Charlie.
        assertEquals(1, dao.getCountStreamByCategory(1, 5, "arl"))
        // This page follows neither feedOrder nor name: Bravo and Alpha are the first two rows
        // inserted for source 1.
        assertEquals(listOf("Bravo", "Alpha"), dao.getProviderRowsPage(1, 0, 2).map { it.name })

        // Removes source 1 only; the row of source 2 is checked to remain.
        dao.deleteAllByCredentialId(1)
        assertEquals(0, dao.selectStreamByCategoryId(1, 5).size)
        assertEquals(1, dao.selectStreamByCategoryId(2, 5).size)
    }

    @Test
    fun pagingLoadsByOffsetAndRefreshesWhenTheTableChanges() = runBlocking {
        val dao = db.streamDao()
        // S1 to S5 get feedOrder 1 to 5, so feed order and name order agree.
        dao.insertProviderItemsReplace((1..5).map { stream(1, it, "S$it", 5, it.toDouble()) })
        val source = dao.pagingStreamsOnly(1, 5)

        // Keys are row offsets: a null key loads rows 0 and 1, nextKey is 2 and itemsAfter is 5 -
        // 2 = 3.
        val first = source.page(null, 2)
        assertEquals(listOf("S1", "S2"), first.data.map { it.stream.name })
        assertEquals(2, first.nextKey)
        assertEquals(3, first.itemsAfter)
        val next = assertIs<PagingSource.LoadResult.Page<Int, *>>(
            source.load(PagingSource.LoadParams.Append(first.nextKey!!, 2, false)))
        // indexRow continues from the offset, so the second page numbers its rows 2 and 3.
        assertEquals(listOf(2, 3), next.data.map { (it as com.norleren.app.room.stream.StreamEntityWithIndex).indexRow })
        // Offset 4 holds only S5, and nextKey becomes null at the end of the table.
        val last = source.page(4, 2)
        assertEquals(listOf("S5"), last.data.map { it.stream.name })
        assertNull(last.nextKey)

        dao.insertProviderItemsReplace(listOf(stream(1, 6, "S6", 5, 6.0)))
        // The insert invalidates the existing source through Room's table observer; a new source
        // then counts all six rows.
        withTimeout(5_000) { while (!source.invalid) delay(20) }
        assertEquals(6, dao.pagingStreamsOnly(1, 5).page(null, 10).data.size)
    }

    @Test
    fun favouriteCategoriesAndRecentlyPlayedStreams() = runBlocking {
        val categories = db.categoryDao()
        // Rows are stored with contentType 0; the favourites query with CHOICE_CHANNEL.id finds
        // them, so that id equals 0.
        categories.upsertCategories(listOf(
            CategoryEntity(mediaSourceId = 1, categoryId = 5, categoryName = "News", parent_id = null, favorite = false, contentType = 0, itemCount = 3),
            CategoryEntity(mediaSourceId = 1, categoryId = 6, categoryName = "Sport", parent_id = null, favorite = true, contentType = 0, itemCount = 0),
        ))
        assertEquals(listOf("Sport"), categories.getAllFavorites(1, ContentType.CHOICE_CHANNEL.id).map { it.categoryName })
        assertEquals("News", categories.getCategoryById(1, 0, 5)?.categoryName)
        // The lookup keys include the content type, so category 5 under type 1 is not found.
        assertNull(categories.getCategoryById(1, 1, 5))
        categories.upsertCategories(listOf(
            CategoryEntity(mediaSourceId = 1, categoryId = -424242, categoryName = "Recently played", parent_id = null, favorite = false, contentType = 0, itemCount = 0),
            CategoryEntity(mediaSourceId = 1, categoryId = 9, categoryName = "Hidden", parent_id = null, favorite = false, contentType = 0, itemCount = 0),
            CategoryEntity(mediaSourceId = 1, categoryId = 10, categoryName = "Arts", parent_id = null, favorite = false, contentType = 0, itemCount = 0),
        ))
        // The first id passed matches the stored "Recently played" row, and the list of 9 hides
        // "Hidden".
        suspend fun shown(text: String?) = categories.pagingSourceByDefault(1, 0, text, -424242, -424243, -424244, listOf(9L))
            .page(null, 10).data.map { it.category.categoryName }
        // Recently played first, then favourites, then the rest; excluded categories never show.
        assertEquals(listOf("Recently played", "Sport", "News", "Arts"), shown(null))
        // "ew" matches News only, and the pinned rows are filtered by the text too.
        assertEquals(listOf("News"), shown("ew"))
        // Name order sorts Arts before News, while the pinned row and the favourite stay ahead of
        // the rest.
        assertEquals(listOf("Recently played", "Sport", "Arts", "News"),
            categories.pagingSourceByNameAsc(1, 0, null, -424242, -424243, -424244, listOf(9L)).page(null, 10).data.map { it.category.categoryName })

        db.streamDao().insertProviderItemsReplace(listOf(stream(1, 10, "Bravo", 5, 1.0), stream(1, 11, "Alpha", 5, 2.0)))
        val stats = db.playedStatsDao()
        // itemId holds stream_id with the same source and content type; Alpha is played at 100 and
        // Bravo later at 200.
        stats.upsert(PlayedStatsEntity(mediaSourceId = 1, contentType = 0, itemId = 11, counterPlayed = 1, lastTimePlayed = 100, stoppedAt = 0, durationMs = 0, completed = false, parentItemId = null, seasonNumber = null))
        stats.upsert(PlayedStatsEntity(mediaSourceId = 1, contentType = 0, itemId = 10, counterPlayed = 1, lastTimePlayed = 200, stoppedAt = 0, durationMs = 0, completed = false, parentItemId = null, seasonNumber = null))
        // Recently played lists the latest play first, so Bravo comes before Alpha.
        val recent = db.streamDao().pagingStreamsOnlyRecentlyPlayed(1, false).page(null, 10).data
        assertEquals(listOf("Bravo", "Alpha"), recent.map { it.stream.name })
    }

    @Test
    fun sourcesAreStoredReadBackWithTheirGlobalIdAndDeleted() = runBlocking {
        // Both ids are -1 before insertion; the real values come from the inserts below.
        val xtream = CredentialType.Xtream(
            mediaSourceId = -1, sourceId = -1, accountName = "Home", seedColor = 0xFF336699uL, lastRefresh = null,
            listContentType = listOf(ContentType.CHOICE_CHANNEL, ContentType.CHOICE_VOD), dateCreation = 1,
            userInfo = UserInfo("u", "p", null, 1, "Active", 4102444800, "0", "1", null, "2", listOf("m3u8", "ts")),
            serverInfo = ServerInfo("127.0.0.1", "8080", "", "http", null, "UTC", null, null, null),
        )
        val dao = db.credentialDao()
        // The source row gets its own id, and the separate media source row links the credential
        // type to it, giving the global id.
        val sourceId = dao.insertXtreamSource(xtream.toXtreamSourceEntity())
        val globalId = db.mediaSourceDao().insert(MediaSourceEntity(credentialType = "XTREAM", sourceId = sourceId))

        val stored = assertNotNull(dao.findWithGlobalIdBySourceId(sourceId)).toCredentialType()
        // The round trip equals the input with only the two ids replaced, so every other field is
        // stored and read back unchanged.
        assertEquals(xtream.copy(mediaSourceId = globalId, sourceId = sourceId), stored)
        // Here source.mediaSourceId holds the source row id, not the global id.
        assertEquals(sourceId, dao.findWithGlobalIdByGlobalId(globalId)?.source?.mediaSourceId)
        dao.updateXtreamSourceDefault(sourceId.toInt())
        assertEquals(listOf(globalId), dao.getDefaultWithGlobalIdFlow().first().map { it.globalId })
        dao.deleteXtreamSource(sourceId.toInt())
        // Once the source row is gone, the join yields nothing, even though the media source row
        // was never deleted.
        assertEquals(emptyList(), dao.getAllWithGlobalId())

        val m3u = db.m3uSourceDao()
        val playlistId = m3u.insert(M3USourceEntity(
            accountName = "List", isDefault = false, seedColor = 5, lastRefresh = null, dateCreation = 2,
            listContentType = listOf(ContentType.CHOICE_PLAYLIST), url = "http://127.0.0.1/list.m3u", epgUrl = null,
            refreshIntervalHours = 24,
        ))
        val playlistGlobalId = db.mediaSourceDao().insert(MediaSourceEntity(credentialType = "M3U", sourceId = playlistId))
        m3u.updateDefault(playlistId)
        // Reads the first emission after updateDefault and maps it back to a credential.
        val default = assertNotNull(m3u.getDefaultWithGlobalIdFlow().first()).toCredentialType()
        assertEquals(playlistGlobalId, default.mediaSourceId)
        assertEquals(listOf(ContentType.CHOICE_PLAYLIST), default.listContentType)
        m3u.deleteById(playlistId)
        // Deleting the playlist makes the lookup by global id return null.
        assertNull(m3u.findWithGlobalIdByGlobalId(playlistGlobalId))
    }

    @Test
    fun offlineMediaMovesFromQueuedToDone() = runBlocking {
        val dao = db.offlineMediaDao()
        val id = dao.insert(OfflineMediaEntity(
            mediaSourceId = 1, content_kind = OfflineMediaKind.VOD, stream_id = 42, title = "Film",
            container_extension = "mkv", status = OfflineMediaStatus.QUEUED, file_path = "/tmp/film.mkv",
            created_at_ms = 1, updated_at_ms = 1,
        ))
        // Claiming returns the only queued row and moves it to DOWNLOADING, so a second claim
        // finds nothing queued.
        val claimed = assertNotNull(dao.claimNextQueued(5))
        assertEquals(id, claimed.id)
        assertEquals(OfflineMediaStatus.DOWNLOADING, dao.getById(id)?.status)
        assertNull(dao.claimNextQueued(6))

        dao.updateProgress(id, 512, 1024, 7)
        // The downloaded byte count passed to updateProgress reads back from the row.
        assertEquals(512, dao.getById(id)?.downloaded_bytes)
        dao.markDone(id, 8)
        assertEquals(OfflineMediaStatus.DONE, dao.getById(id)?.status)
        // The done count is per source, and the one finished film counts.
        assertEquals(1, dao.getDoneVodCount(1))
        // Source, kind and stream id together find the row.
        assertEquals(OfflineMediaKind.VOD, dao.getByBusinessKey(1, OfflineMediaKind.VOD, 42)?.content_kind)
    }
}
