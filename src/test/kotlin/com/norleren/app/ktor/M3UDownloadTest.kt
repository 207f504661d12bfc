/*
 * Runs M3UDownloader against a JDK HttpServer bound to a free loopback port, and against files on
 * disk. The downloader wraps an HttpDownloader that writes copies under dataDir, plus a separate
 * probe client. authenticate probes a URL, download returns an okio Path that the test reads and
 * parses, and deleteDownloadedCopy takes the same URL to remove that copy. Each test instance has
 * its own server and Ktor config, both shut in stop after the test.
 */
package com.norleren.app.ktor

import com.norleren.app.data.auth.AuthResult
import com.norleren.app.data.m3u.M3UParser
import com.sun.net.httpserver.HttpServer
import io.ktor.client.engine.okhttp.OkHttp
import kotlinx.coroutines.runBlocking
import okio.FileSystem
import okio.Path.Companion.toPath
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs

/** J4: an M3U playlist from a URL on this machine or from a local file, probed, downloaded and parsed. */
class M3UDownloadTest {
    private val playlist = "#EXTM3U\n" +
        "#EXTINF:-1 tvg-id=\"one\" group-title=\"News\",One\nhttp://127.0.0.1/live/1.ts\n" +
        "#EXTINF:-1 group-title=\"Films\",Film\nhttp://127.0.0.1/movie/2.mp4\n"
    /**
     * Port 0 lets the system pick a free port. The contexts serve the playlist with a playlist
     * type, the same playlist under a generic binary type, and an HTML page under that generic
     * type, so only the body can tell the last two apart.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/list.m3u") { it.reply("audio/x-mpegurl", playlist) }
        createContext("/unknown") { it.reply("application/octet-stream", playlist) }
        createContext("/page") { it.reply("application/octet-stream", "<!doctype html><html>login</html>") }
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}"
    /**
     * Setting NORLEREN_DATA_DIR moves files out of target/test-data. The m3u folder is created up
     * front because the local-file test writes into it.
     */
    private val dataDir = File(System.getenv("NORLEREN_DATA_DIR") ?: "target/test-data", "m3u").apply { mkdirs() }
    private val config = MyKtorConfig(OkHttp.create())
    private val downloader = M3UDownloader(
        HttpDownloader(config.downloadClient, FileSystem.SYSTEM, FileCacheManagerImpl(FileSystem.SYSTEM), dataDir.path.toPath()),
        config.probeClient,
    )

    private fun com.sun.net.httpserver.HttpExchange.reply(type: String, body: String) {
        val bytes = body.toByteArray()
        responseHeaders.add("Content-Type", type)
        // HEAD replies send headers only: a length of -1 tells HttpServer there is no body, so a
        // HEAD probe sees the type without the playlist.
        sendResponseHeaders(200, if (requestMethod == "HEAD") -1 else bytes.size.toLong())
        if (requestMethod != "HEAD") responseBody.write(bytes)
        close()
    }

    @AfterTest
    fun stop() {
        config.close()
        server.stop(0)
    }

    @Test
    fun playlistFromUrlIsDownloadedAndParsedThenItsCopyDeleted() = runBlocking<Unit> {
        assertIs<AuthResult.M3USuccess>(downloader.authenticate("$base/list.m3u"))
        val path = downloader.download("$base/list.m3u")
        val entries = M3UParser().parse(FileSystem.SYSTEM.read(path) { readUtf8() })
        assertEquals(listOf("News", "Films"), entries.map { it.groupTitle })
        assertEquals("one", entries[0].tvgId)
        downloader.deleteDownloadedCopy("$base/list.m3u")
        assertEquals(false, FileSystem.SYSTEM.exists(path))
    }

    @Test
    fun probeReadsTheBodyWhenTheTypeDoesNotTell() = runBlocking<Unit> {
        assertIs<AuthResult.M3USuccess>(downloader.authenticate("$base/unknown"))
        assertIs<AuthResult.Failure>(downloader.authenticate("$base/page"))
        // No context matches /missing, so HttpServer answers 404 and authenticate returns Failure.
        assertIs<AuthResult.Failure>(downloader.authenticate("$base/missing"))
    }

    @Test
    fun localFileIsReadInPlace() = runBlocking<Unit> {
        val file = File(dataDir, "local.m3u").apply { writeText(playlist) }
        assertEquals(file.path, downloader.download("file://${file.path}").toString())
        assertEquals(file.path, downloader.download(file.path).toString())
    }
}
