/*
 * Drives XstreamApiImpl.authenticate against a panel process started for each test. It checks the
 * AuthResult for an active account, three refused accounts and a closed panel. login blocks on the
 * suspend call so that tests can assert on its result directly. The Ktor config and the panel are
 * shut in stop after each test.
 */
package com.norleren.app.ktor

import com.norleren.app.data.auth.AuthResult
import com.norleren.app.data.auth.XtreamAuthFailure
import io.ktor.client.engine.okhttp.OkHttp
import kotlinx.coroutines.runBlocking
import okio.FileSystem
import okio.Path.Companion.toPath
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs

/** J3: logging in to an Xtream panel, against the stand-in panel and its example catalogue. */
class XtreamLoginTest {
    private val panel = XtreamPanelProcess()
    private val config = MyKtorConfig(OkHttp.create())
    private val cacheDir = (System.getenv("NORLEREN_DATA_DIR") ?: "target/test-data").toPath() / "xtream-cache"
    private val api = XstreamApiImpl(
        config,
        HttpDownloader(config.downloadClient, FileSystem.SYSTEM, FileCacheManagerImpl(FileSystem.SYSTEM), cacheDir),
    )

    @AfterTest
    fun stop() {
        config.close()
        panel.close()
    }

    private fun login(username: String, password: String): AuthResult = runBlocking {
        api.authenticate(username, password, panel.port.toString(), panel.url)
    }

    @Test
    fun activeAccountLogsInWithItsServerInfo() {
        val result = assertIs<AuthResult.XtreamSuccess>(login("demo", "demo"))
        assertEquals("Active", result.response.user_info.status)
        assertEquals(4102444800L, result.response.user_info.exp_date)
        assertEquals(listOf("m3u8", "ts"), result.response.user_info.allowed_output_formats)
        // The port in server_info must echo the one the panel got at start-up, which changes from
        // run to run.
        assertEquals(panel.port.toString(), result.response.server_info.port)
    }

    @Test
    fun refusedAccountsGiveTheirFailure() {
        assertEquals(XtreamAuthFailure.INVALID_CREDENTIALS, assertIs<AuthResult.XtreamFailure>(login("demo", "wrong")).kind)
        assertEquals(XtreamAuthFailure.EXPIRED, assertIs<AuthResult.XtreamFailure>(login("old", "old")).kind)
        assertEquals(XtreamAuthFailure.ACCOUNT_DISABLED, assertIs<AuthResult.XtreamFailure>(login("off", "off")).kind)
    }

    @Test
    fun noPanelIsUnreachable() {
        // With the process gone nothing listens on the port, and the outcome must be an
        // XtreamFailure value, not a thrown error. stop then calls close a second time.
        panel.close()
        val result = assertIs<AuthResult.XtreamFailure>(login("demo", "demo"))
        assertEquals(XtreamAuthFailure.UNREACHABLE, result.kind)
    }
}
