/*
 * Builds one shared Coil image loader, created on first use, whose network fetches go through a
 * Ktor client on the OkHttp engine, with memory, disk and network caching turned on. The HTTP
 * client is also lazy and is only created once the fetcher first asks for its network client. Each
 * request passes through a small plugin that adds Accept and User-Agent headers only when the
 * caller has not already set them.
 */
package com.norleren.app.utils.ui.downloader

import coil3.ImageLoader
import coil3.PlatformContext
import coil3.Uri
import coil3.disk.DiskCache
import coil3.memory.MemoryCache
import coil3.network.DeDupeConcurrentRequestStrategy
import coil3.network.NetworkFetcher
import coil3.network.ktor3.asNetworkClient
import coil3.request.CachePolicy
import coil3.request.crossfade

import com.norleren.app.models.player.config.SourceUserAgent
import com.norleren.app.utils.cacheApp
import com.norleren.app.utils.enumdir.ProjectNameEnum

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.api.ClientPlugin
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.plugins.compression.ContentEncoding
import io.ktor.http.HttpHeaders

import java.util.concurrent.TimeUnit

import okhttp3.Dispatcher

private val httpClient by lazy {
	HttpClient(OkHttp.create {
		config {
			retryOnConnectionFailure(true)

			connectTimeout(10_000, TimeUnit.MILLISECONDS)
			readTimeout(20_000, TimeUnit.MILLISECONDS)
			writeTimeout(20_000, TimeUnit.MILLISECONDS)
			// The dispatcher allows at most 32 requests in flight overall and 8 per host, and
			// further calls wait in a queue until a slot frees.
			dispatcher(Dispatcher().apply {
				maxRequests = 32
				maxRequestsPerHost = 8
			})
		}
	}) {
		// With expectSuccess false, Ktor does not throw on non-2xx responses, so the response is
		// handed to Coil as it is.
		expectSuccess = false

		install(HttpTimeout) {
			connectTimeoutMillis = 10_000
			socketTimeoutMillis = 20_000
			requestTimeoutMillis = 20_000
		}

		// The plugin is declared further down the file, but it is initialised before this lazy
		// block can run.
		install(imageHeadersPlugin)

		install(ContentEncoding) {
			gzip()
			deflate()
		}
	}
}

val imageLoader by lazy {
	ImageLoader
		.Builder(PlatformContext.INSTANCE)

		.crossfade(true)

		.memoryCachePolicy(CachePolicy.ENABLED)
		.diskCachePolicy(CachePolicy.ENABLED)
		.networkCachePolicy(CachePolicy.ENABLED)

		.components {
			// The dedupe strategy lets requests for the same data that run at the same time share
			// one network fetch.
			val networkFetcherFactory: NetworkFetcher.Factory =
				NetworkFetcher.Factory(
					networkClient = { httpClient.asNetworkClient() },
					concurrentRequestStrategy = { DeDupeConcurrentRequestStrategy() }
				)

			add(networkFetcherFactory, Uri::class)
		}

		.memoryCache {
			// The memory cache is capped at a quarter of the memory Coil counts as available for
			// the platform context.
			MemoryCache.Builder().maxSizePercent(PlatformContext.INSTANCE, 0.25).build()
		}
		.diskCache {
			// The disk cache uses its own folder under the app cache directory and is capped at 5%
			// of the storage that holds that directory.
			DiskCache.Builder()
				.directory(cacheApp.resolve(ProjectNameEnum.CoilFolder.nameFile))
				.maxSizePercent(0.05)
				.build()
		}
		.build()
}

private val imageHeadersPlugin: ClientPlugin<Unit> = createClientPlugin("ImageHeadersPlugin") {
	onRequest { request, _ ->
		if (!request.headers.contains(HttpHeaders.Accept)) {
			request.headers.append(HttpHeaders.Accept, "image/*,*/*;q=0.8")
		}

		// Hosts matched by isWikimedia get one fixed user agent, and every other host gets
		// SourceUserAgent.current, which is read again on each request.
		if (!request.headers.contains(HttpHeaders.UserAgent)) {
			val host = request.url.host
			val ua = if (ImageUserAgent.isWikimedia(host)) {
				"MediaClient/1.0.0 (https://media-client.example)"
			} else {
				SourceUserAgent.current
			}
			request.headers.append(HttpHeaders.UserAgent, ua)
		}
	}
}
