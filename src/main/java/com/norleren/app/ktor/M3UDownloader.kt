/*
 * Checks and fetches M3U playlist sources, which may be local file paths or remote URLs, and
 * copies remote ones into the cache through HttpDownloader. authenticate runs a HEAD probe first
 * and falls back to a ranged GET that reads up to PROBE_BYTES bytes and looks for the #EXTM3U
 * header. Both probes cancel their response call once they finish. download turns local paths and
 * file URLs into okio Paths without copying them, and stores remote ones under a name derived from
 * the URL hash. deleteDownloadedCopy recomputes that same name, so the two calls target one file.
 */
package com.norleren.app.ktor

import co.touchlab.kermit.Logger
import com.norleren.app.commonClass.platformFileSystem
import com.norleren.app.data.auth.AuthResult
import com.norleren.app.models.player.config.SourceUserAgent
import com.norleren.app.models.player.error.ErrorSanitizer
import io.ktor.client.HttpClient
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import io.ktor.utils.io.readAvailable
import java.util.concurrent.CancellationException
import kotlinx.coroutines.cancel
import okio.Path
import okio.Path.Companion.toPath
import okio.buffer

/**
 * Coordinates authenticating + downloading M3U sources (remote or local) into the cache
 * directory. The actual network streaming is delegated to [HttpDownloader]; this class
 * adds playlist-specific behavior: content-type probing, HTML content detection, and a
 * check that the probed content starts with `#EXTM3U`.
 */
class M3UDownloader(
    private val httpDownloader: HttpDownloader,
    private val probeClient: HttpClient,
) {
    private val log = Logger.withTag("M3UDownloader")

    /** Persist pre-fetched M3U bytes into the cache. */
    suspend fun cacheBytes(bytes: ByteArray): Path {
        // The name is fixed, so every call to cacheBytes writes to the same cache file name
        // whatever the bytes are.
        val localPath = httpDownloader.prepareCacheFile("playlist.m3u")
        platformFileSystem().sink(localPath).buffer().use { sink -> sink.write(bytes) }
        return localPath
    }

    suspend fun download(url: String): Path {
        if (isLocalFilePath(url)) {
            log.d { "Local M3U path, returning cached file: $url" }
            val decoded = when {
                url.startsWith("file:///", ignoreCase = true) -> url.drop("file:///".length)
                    .let { if (it.length > 1 && it[1] == ':') it else "/$it" }
                url.startsWith("file://", ignoreCase = true) -> url.drop("file://".length)
                else -> url
            }
            // Local sources are returned as they stand and are not copied into the cache.
            return decoded.toPath()
        }

        log.d { "Downloading M3U from -> ${ErrorSanitizer.sanitizeUrl(url)}" }
        // The target name comes from downloadedCopyName, so deleteDownloadedCopy can later find
        // this copy from the same url.
        val localPath = httpDownloader.downloadToCache(url, downloadedCopyName(url))
        log.d { "M3U download completed" }
        return localPath
    }

    // Hashed file name so different URLs each get their own cached copy, and re-downloading the
    // same URL overwrites it instead of piling up duplicates.
    private fun downloadedCopyName(url: String): String {
        // hashCode can be negative, and masking its Long form to 32 bits maps it into
        // 0..4294967295. For example, -1 becomes 4294967295, so the name never contains a minus
        // sign. Distinct URLs with equal hashes share one file name.
        val unsigned = url.hashCode().toLong() and 0xFFFFFFFFL
        return "playlist_$unsigned.m3u"
    }

    /** Delete the downloaded copy for [url]. No-op for local files. */
    suspend fun deleteDownloadedCopy(url: String) {
        // Local sources are never copied by download, so there is no cached copy to act on.
        if (isLocalFilePath(url)) return
        httpDownloader.prepareCacheFile(downloadedCopyName(url))
    }

    private fun isLocalFilePath(path: String): Boolean {
        // A path starting with "//" is excluded from the Unix case, so "//host/x" is not taken for
        // a local path. The last test accepts a drive letter followed by a colon.
        return path.startsWith("file://", ignoreCase = true) ||  // file:// URL
            (path.startsWith("/") && !path.startsWith("//")) ||  // Unix absolute path
            (path.length >= 2 && path[1] == ':' && path[0].isLetter())  // Windows: C:\path or C:/path
    }

    suspend fun authenticate(url: String): AuthResult {
        log.d { "Authenticating M3U URL -> ${ErrorSanitizer.sanitizeUrl(url)}" }

        // A thrown HEAD error and an inconclusive HEAD both end up as null here, and either one
        // leads to the GET probe.
        val headResult = runCatching { probeHead(url) }
            .onFailure { e -> log.w { "HEAD probe failed: ${e.message}" } }
            .getOrNull()
        // Any non-null result ends authentication, including a Failure for a bad status or an HTML
        // content type, and no GET is sent.
        if (headResult != null) return headResult

        // HEAD was inconclusive or failed: inspect the start of the body instead.
        return probeGet(url)
    }

    private suspend fun probeHead(url: String): AuthResult? {
        val response = probeClient.request(url) {
            method = HttpMethod.Head
            header(HttpHeaders.UserAgent, SourceUserAgent.current)
            header(HttpHeaders.Accept, "*/*")
        }
        try {
            val status = response.status
            log.d { "HEAD response: ${status.value} ${status.description}" }

            if (!status.isSuccess()) {
                return AuthResult.Failure(status.description, status.value, otherSchemeMayAnswer(null, status.value))
            }

            // Lowercasing makes the checks below case-insensitive. A missing header becomes an
            // empty string, which matches none of them.
            val contentType = response.headers[HttpHeaders.ContentType]?.lowercase().orEmpty()
            val disposition = response.headers[HttpHeaders.ContentDisposition]?.lowercase().orEmpty()
            log.d { "HEAD content-type: '$contentType' / disposition: '$disposition'" }

            if (contentType.contains("text/html")) {
                log.w { "HEAD reveals HTML content-type, not a valid M3U" }
                return AuthResult.Failure("Not a valid M3U file", status.value)
            }

            // "mpegurl" alone already covers the two longer types, and it also matches types such
            // as application/vnd.apple.mpegurl.
            val looksLikeM3U = contentType.contains("mpegurl") ||
                    contentType.contains("audio/x-mpegurl") ||
                    contentType.contains("application/x-mpegurl") ||
                    disposition.contains(".m3u")

            return if (looksLikeM3U) AuthResult.M3USuccess.also {
                log.d { "HEAD strongly suggests M3U content" }
            } else {
                log.d { "HEAD ambiguous, will fallback to GET probe" }
                null
            }
        } finally {
            // Cancelling in finally releases the call on every exit, including the ambiguous null
            // return.
            response.call.cancel()
        }
    }

    private suspend fun probeGet(url: String): AuthResult {
        val response = try {
            probeClient.request(url) {
                method = HttpMethod.Get
                header(HttpHeaders.UserAgent, SourceUserAgent.current)
                header(HttpHeaders.Accept, "*/*")
                // The range covers bytes 0..2047, matching the buffer below. A server that ignores
                // Range still answers 2xx, and only the first read is used.
                header(HttpHeaders.Range, "bytes=0-${PROBE_BYTES - 1}")
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            log.e(e) { "GET probe request failed" }
            return AuthResult.Failure(e.message ?: "Unknown error", otherSchemeMayAnswer = otherSchemeMayAnswer(e, null))
        }
        try {
            val status = response.status
            log.d { "GET response: ${status.value} ${status.description}" }

            if (!status.isSuccess()) {
                return AuthResult.Failure(status.description, status.value, otherSchemeMayAnswer(null, status.value))
            }

            val channel = response.bodyAsChannel()
            val buffer = ByteArray(PROBE_BYTES)
            // readAvailable returns what is ready at that moment, which can be fewer than 2048
            // bytes, so the header check sees only that first chunk.
            val bytesRead = channel.readAvailable(buffer, 0, buffer.size)
            // A result of 0 or of -1 for an already closed channel both count as an empty body.
            if (bytesRead <= 0) {
                return AuthResult.Failure("Empty response", status.value)
            }

            // Strip BOM and leading whitespace before checking (some M3U files have BOM or whitespace)
            val content = buffer.decodeToString(0, bytesRead)
                .trimStart('\uFEFF')  // Remove BOM (UTF-8 byte order mark)
                .trimStart()

            // The check ignores case, so a playlist starting with "#extm3u" is also accepted.
            return if (content.startsWith("#EXTM3U", ignoreCase = true)) {
                log.d { "Valid M3U content detected" }
                AuthResult.M3USuccess
            } else {
                log.w { "Invalid M3U content, starts with: ${content.take(50)}" }
                AuthResult.Failure("Not a valid M3U file", status.value)
            }
        } catch (e: Exception) {
            log.e(e) { "GET probe processing failed" }
            return AuthResult.Failure(e.message ?: "Unknown error")
        } finally {
            response.call.cancel()
        }
    }

    private companion object {
        /**
         * Sets both the Range end (PROBE_BYTES - 1) and the read buffer size, so the probe never
         * asks for more than it can hold.
         */
        const val PROBE_BYTES = 2048
    }
}
