/*
 * Builds four Ktor HTTP clients over one shared engine, each with its own timeouts, plus a shared
 * lenient JSON format. Only the download and offline-media clients run requests through the header
 * plugin; the wikidata and probe clients send requests without it. All four set expectSuccess to
 * false, so non-2xx responses come back as ordinary responses instead of exceptions, and callers
 * must check the status themselves. close shuts down all four clients.
 */
package com.norleren.app.ktor

import com.norleren.app.models.player.config.SourceUserAgent
import io.ktor.client.HttpClient
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.api.ClientPlugin
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.plugins.compression.ContentEncoding
import io.ktor.client.request.headers
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import java.io.Closeable
import java.io.IOException
import kotlinx.serialization.json.Json

class MyKtorConfig(
    engine: HttpClientEngine,
) : Closeable {

    private val customHeaderPlugin: ClientPlugin<Unit> = createClientPlugin("CustomHeaderPlugin") {
        // Runs before each request is sent; checking contains first keeps any value the caller
        // set, since append would otherwise add a second value for the same header.
        onRequest { request, _ ->
            request.headers {
                // Default POST body encoding.
                // Do not overwrite Content-Type if a caller supplied it (e.g. JSON / FormData).
                if (!this.contains(HttpHeaders.ContentType)) {
                    append(
                        name = HttpHeaders.ContentType,
                        value = ContentType.Application.FormUrlEncoded.toString()
                    )
                }
                // Default User-Agent unless the caller set one.
                if (!this.contains(HttpHeaders.UserAgent)) {
                    append(HttpHeaders.UserAgent, SourceUserAgent.current)
                }
            }
        }
    }

    val jsonFormat: Json = defaultJsonFormat

    val downloadClient: HttpClient = HttpClient(engine) {
        install(HttpTimeout) {
            connectTimeoutMillis = 15_000L
            // Long.MAX_VALUE removes the overall deadline, so a long download is bounded only by
            // the 15 s connect limit and the 30 s socket-inactivity limit.
            requestTimeoutMillis = Long.MAX_VALUE
            socketTimeoutMillis = 30_000L
        }
        // Up to 3 retries on an IOException or a 5xx response; the wait grows exponentially from a
        // 1.5 s base and is capped at 30 s.
        install(HttpRequestRetry) {
            retryOnExceptionIf(3) { _, cause -> cause is IOException }
            retryOnServerErrors(3)
            exponentialDelay(base = 2.0, baseDelayMs = 1500, maxDelayMs = 30_000)
        }
        install(ContentEncoding) {
            gzip()
            deflate()
        }
        // With expectSuccess false, 4xx and 5xx responses do not throw; the retry on server errors
        // still applies because it inspects the response status.
        expectSuccess = false
        install(customHeaderPlugin)
    }

    /** Offline media: streaming download without request timeout, retries or content encoding. */
    val offlineMediaClient: HttpClient = HttpClient(engine) {
        // Same timeouts as the download client, but with no retry or decompression the bytes are
        // written as the server sends them.
        install(HttpTimeout) {
            connectTimeoutMillis = 15_000L
            requestTimeoutMillis = Long.MAX_VALUE
            socketTimeoutMillis = 30_000L
        }
        expectSuccess = false
        install(customHeaderPlugin)
    }

    /**
     * No header plugin and no retry, and every phase is capped at 15 s, so a slow lookup fails
     * quickly instead of waiting.
     */
    val wikidataClient: HttpClient = HttpClient(engine) {
        install(HttpTimeout) {
            connectTimeoutMillis = 15_000L
            requestTimeoutMillis = 15_000L
            socketTimeoutMillis = 15_000L
        }
        install(ContentEncoding) {
            gzip()
            deflate()
        }
        expectSuccess = false
    }

    /** Probe requests: separate client with relaxed request timeout. */
    val probeClient: HttpClient = HttpClient(engine) {
        // The longest bounded limits of the four clients: 16 s to connect and 50 s for both the
        // whole request and socket inactivity.
        install(HttpTimeout) {
            connectTimeoutMillis = 16_000L
            requestTimeoutMillis = 50_000L
            socketTimeoutMillis = 50_000L
        }
        expectSuccess = false
    }

    override fun close() {
        downloadClient.close()
        offlineMediaClient.close()
        wikidataClient.close()
        probeClient.close()
    }

    companion object {
        @JvmField
        val defaultJsonFormat = Json {
            isLenient = true
            ignoreUnknownKeys = true
            useAlternativeNames = false
            coerceInputValues = true
            explicitNulls = false
        }
    }
}
