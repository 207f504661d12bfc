/*
 * Exercises offline downloads end to end against a local panel process. The first test wires the
 * repositories, the download coordinator and its worker by hand over a real database and file
 * system. It enqueues one playlist item, polls the DAO row until it leaves the queued and
 * downloading states, and compares the stored file with the served bytes. The second test calls
 * the downloader alone on a prepared part file, to check that it continues from the bytes already
 * there instead of starting over. The panel, the HTTP config and the database are closed after
 * each test.
 */
package com.norleren.app.models.offlinemedia

import com.norleren.app.data.generic.dataItemGridType.MyStream
import com.norleren.app.ktor.FileCacheManagerImpl
import com.norleren.app.ktor.HttpDownloader
import com.norleren.app.ktor.MyKtorConfig
import com.norleren.app.ktor.OfflineMediaDownloader
import com.norleren.app.ktor.XstreamApiImpl
import com.norleren.app.ktor.XtreamPanelProcess
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.repository.CredentialRepository
import com.norleren.app.repository.M3USourceRepository
import com.norleren.app.repository.MediaSourceRepository
import com.norleren.app.repository.OfflineMediaRepository
import com.norleren.app.repository.XtreamSourceRepository
import com.norleren.app.room.AppDatabase
import com.norleren.app.room.appDatabase
import com.norleren.app.room.offlinemedia.OfflineMediaKind
import com.norleren.app.room.offlinemedia.OfflineMediaStatus
import io.ktor.client.engine.okhttp.OkHttp
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okio.FileSystem
import okio.Path.Companion.toPath
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/** Downloads for offline playback: a queued item is fetched from the stand-in panel by the worker loop. */
class OfflineMediaDownloadTest {
    private val panel = XtreamPanelProcess()
    private val config = MyKtorConfig(OkHttp.create())
    /**
     * When NORLEREN_DATA_DIR is unset, this falls back to a relative path under the build
     * directory. Both tests write their files beneath it.
     */
    private val dataDir = (System.getenv("NORLEREN_DATA_DIR") ?: "target/test-data").toPath()
    private val db: AppDatabase = appDatabase()

    @AfterTest
    fun stop() {
        config.close()
        panel.close()
        db.close()
    }

    @Test
    fun queuedDirectFileIsDownloadedToDoneWithTheFileOnDisk() = runBlocking {
        // Starts from empty tables, so the business-key lookups below can only find the row this
        // test enqueues.
        db.clearAllTables()
        val root = dataDir / "offline-media-test"
        // Removes the previous run's download root, so no earlier file is left under it when the
        // worker writes.
        FileSystem.SYSTEM.deleteRecursively(root)
        val dao = db.offlineMediaDao()
        val api = XstreamApiImpl(
            config,
            HttpDownloader(config.downloadClient, FileSystem.SYSTEM, FileCacheManagerImpl(FileSystem.SYSTEM), dataDir / "xtream-cache"),
        )
        val mediaSources = MediaSourceRepository(db.mediaSourceDao())
        val credentials = CredentialRepository(
            XtreamSourceRepository(db.credentialDao(), mediaSources, api::authenticate),
            M3USourceRepository(db.m3uSourceDao(), mediaSources),
        )
        // The repository owns the root directory, and absolutePathFor later resolves the finished
        // row to a file under it.
        val repository = OfflineMediaRepository(dao, FileSystem.SYSTEM, root)
        val coordinator = OfflineMediaCoordinator(
            repository, OfflineMediaDownloader(config.offlineMediaClient, FileSystem.SYSTEM), dao, credentials,
        )
        // Starts the worker loop that picks up queued rows; the polling wait below depends on it
        // running.
        coordinator.start()

        // mediaSourceId 1 and streamId 10 reappear as the business key in the lookups below, where
        // the kind is VOD.
        val item = MyStream(
            mediaSourceId = 1, streamId = 10, name = "Sample", contentType = ContentType.CHOICE_PLAYLIST,
            direct_source = "${panel.url}:${panel.port}/movie/demo/demo/10.mp4",
        )
        assertEquals(OfflineMediaEnqueueResult.Enqueued, coordinator.enqueue(item))
        // A second enqueue of the same item must answer AlreadyPresent rather than queue it again.
        assertEquals(OfflineMediaEnqueueResult.AlreadyPresent, coordinator.enqueue(item))

        // Polls every 50 ms for at most 30 s. A missing row keeps the loop going until the
        // timeout. Any status other than QUEUED or DOWNLOADING ends it, so a failed row also ends
        // it and is caught by the DONE assertion, with its error kind in the message.
        val row = withTimeout(30_000) {
            var r = dao.getByBusinessKey(1, OfflineMediaKind.VOD, 10)
            while (r == null || r.status == OfflineMediaStatus.QUEUED || r.status == OfflineMediaStatus.DOWNLOADING) {
                delay(50)
                r = dao.getByBusinessKey(1, OfflineMediaKind.VOD, 10)
            }
            r
        }
        assertEquals(OfflineMediaStatus.DONE, row.status, "error kind: ${row.error_kind}")
        // The path is relative to the working directory, and the test expects the panel to serve
        // this file for stream 10.
        val expected = File("stubs/xtream_catalogue/media/sample.ts").readBytes()
        val file = File(repository.absolutePathFor(row).toString())
        assertTrue(file.isFile, "downloaded file missing: $file")
        assertTrue(expected.contentEquals(file.readBytes()), "downloaded bytes differ from the served file")
    }

    @Test
    fun interruptedDownloadResumesWithRangeFromThePartFile() = runBlocking {
        val root = dataDir / "offline-media-resume"
        FileSystem.SYSTEM.deleteRecursively(root)
        FileSystem.SYSTEM.createDirectories(root)
        val served = File("stubs/xtream_catalogue/media/sample.ts").readBytes()
        val finalPath = root / "10.ts"
        // What an interrupted run left: the first 3000 bytes, marked so a fresh fetch would not keep them.
        val kept = ByteArray(3000) { 0x47 }
        // Named as the final path plus .part, which is where the downloader is expected to find
        // earlier progress.
        File((root / "10.ts.part").toString()).writeBytes(kept)

        // Called directly, with no coordinator or database involved.
        val result = OfflineMediaDownloader(config.offlineMediaClient, FileSystem.SYSTEM)
            .download("${panel.url}:${panel.port}/movie/demo/demo/10.mp4", finalPath, null) { _, _ -> }

        // The Done result must report the full served size, not only the remainder. If the file is
        // N bytes, totalBytes is N, not N − 3000.
        assertEquals(served.size.toLong(), (result as? com.norleren.app.ktor.OfflineMediaDownloadResult.Done)?.totalBytes, "$result")
        val file = File(finalPath.toString()).readBytes()
        // The first 3000 bytes must still be the 0x47 filler rather than the served bytes, which
        // shows they were kept and not fetched again.
        assertTrue(kept.contentEquals(file.copyOfRange(0, 3000)), "the part written before the interruption was not kept")
        // From offset 3000 to the end, the file must match the served bytes exactly.
        assertTrue(served.copyOfRange(3000, served.size).contentEquals(file.copyOfRange(3000, file.size)), "the rest was not fetched from the offset")
    }
}
