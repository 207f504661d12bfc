/*
 * Downloads a URL into a file under the cache directory and streams the body in fixed-size chunks.
 * downloadToCache first calls prepareCacheFile, which creates the directory and removes any
 * earlier file of that name. It then calls downloadFileInChunks, which needs the target to be
 * absent because it opens the file with mustCreate. Failures after a response arrives are retried
 * from scratch with growing delays. HTTP status errors from throwOnHttpError and failures before
 * any response are rethrown at once.
 */
package com.norleren.app.ktor

import co.touchlab.kermit.Logger
import com.norleren.app.models.player.config.SourceUserAgent
import com.norleren.app.models.player.error.ErrorSanitizer
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import io.ktor.utils.io.readAvailable
import java.io.IOException
import kotlinx.coroutines.delay
import okio.FileSystem
import okio.Path
import okio.buffer

class HttpDownloader(
    private val downloadClient: HttpClient,
    internal val fileSystem: FileSystem,
    private val fileCacheManager: FileCacheManagerInterface,
    private val cacheDir: Path,
) {
    private val log = Logger.withTag("HttpDownloader")

    /**
     * Removing an existing file here is required, because the download opens the output with
     * mustCreate = true and would fail on a leftover file.
     */
    suspend fun prepareCacheFile(fileName: String): Path {
        fileCacheManager.createDirectoryIfNeeded(cacheDir)
        val outputPath = cacheDir / fileName
        if (fileCacheManager.exists(outputPath)) {
            fileCacheManager.deleteFile(outputPath)
        }
        return outputPath
    }

    /**
     * Télécharge vers [outputPath] par chunks de [chunkSize] octets.
     * En cas de coupure pendant le corps, reprend le téléchargement depuis zéro
     * (nouvelle requête, le fichier partiel est supprimé) jusqu'à [maxBodyRetries] fois.
     */
    suspend fun downloadFileInChunks(
        url: String,
        outputPath: Path,
        chunkSize: Int = 64 * 1024,
        maxBodyRetries: Int = 3,
        requestBlock: HttpRequestBuilder.() -> Unit = {},
    ) {
        log.d { "API Call : ${ErrorSanitizer.sanitizeUrl(url)}" }
        // Counts body retries across loop iterations; with the default of 3, the request can run
        // up to four times in total.
        var bodyRetries = 0
        while (true) {
            // Reset for each attempt; it becomes true only once the execute block runs, which
            // separates body failures from connection or request failures.
            var responseReceived = false
            try {
                HttpStatement(
                    builder = HttpRequestBuilder().apply {
                        url(url)
                        header("User-Agent", SourceUserAgent.current)
                        requestBlock()
                        // Set after requestBlock, so the method stays GET even if the block
                        // changes it.
                        method = HttpMethod.Get
                    },
                    client = downloadClient,
                ).execute { response ->
                    responseReceived = true
                    response.throwOnHttpError(url)
                    val httpBody = response.bodyAsChannel()
                    // One reusable buffer per attempt; each read copies at most chunkSize bytes,
                    // which is 65536 by default.
                    val buffer = ByteArray(chunkSize)

                    fileSystem.openReadWrite(outputPath, mustCreate = true).use { handle ->
                        handle.sink().buffer().use { bufferedSink ->
                            while (true) {
                                val bytesRead = httpBody.readAvailable(buffer, 0, buffer.size)
                                if (bytesRead == -1) {
                                    // -1 : fin du flux ; une coupure éventuelle est signalée par closedCause.
                                    httpBody.closedCause?.let { throw it }
                                    break
                                }
                                // A zero-byte read writes nothing, and the loop reads again.
                                if (bytesRead == 0) continue

                                bufferedSink.write(buffer, 0, bytesRead)
                            }
                        }
                    }
                }
                // Reached only after the whole body was written and the sink and handle were
                // closed.
                return
            } catch (e: IOException) {
                // On ne retente QUE les coupures de corps (réponse HTTP déjà reçue) :
                // les erreurs de statut HTTP restent immédiates.
                if (responseReceived && e !is XtreamHttpStatusException && bodyRetries < maxBodyRetries) {
                    bodyRetries++
                    // 1,5 s, 3 s, 6 s… plafonné à 30 s.
                    val backoffMs = (1_500L shl (bodyRetries - 1)).coerceAtMost(30_000L)
                    log.w {
                        "Coupure pendant le corps (${e::class.simpleName}), reprise " +
                            "$bodyRetries/$maxBodyRetries dans $backoffMs ms : ${ErrorSanitizer.sanitizeUrl(url)}"
                    }
                    // Reprise propre : pas de fichier tronqué résiduel.
                    fileSystem.delete(outputPath, mustExist = false)
                    delay(backoffMs)
                    continue
                }
                // Anything else propagates unchanged, including the failure after the last allowed
                // retry; exceptions that are not IOException never reach this catch.
                throw e
            }
        }
    }

    suspend fun downloadToCache(
        url: String,
        fileName: String,
        maxBodyRetries: Int = 3,
        requestBlock: HttpRequestBuilder.() -> Unit = {},
    ): Path {
        val outputPath = prepareCacheFile(fileName)
        downloadFileInChunks(url, outputPath, maxBodyRetries = maxBodyRetries, requestBlock = requestBlock)
        return outputPath
    }
}

/**
 * Turns any status outside 200 to 299 into an XtreamHttpStatusException whose message holds the
 * code, the description and the sanitized URL.
 */
fun HttpResponse.throwOnHttpError(url: String) {
    if (!status.isSuccess()) {
        throw XtreamHttpStatusException(
            status,
            "HTTP ${status.value} ${status.description} for ${ErrorSanitizer.sanitizeUrl(url)}"
        )
    }
}
