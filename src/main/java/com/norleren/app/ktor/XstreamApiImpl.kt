/*
 * Talks to an Xtream Codes style panel over HTTP through its player_api.php and xmltv.php
 * endpoints. Each call builds a URL from host, port, credentials, an action and extra query
 * parameters. Bulk lists are downloaded to a cache file named after the source key, then parsed
 * incrementally, and the file is deleted afterwards. Detail calls download to a randomly prefixed
 * file, read it into a string, reject non-JSON bodies as provider errors and decode the rest with
 * the configured Json. EPG support is probed with a 2 KB ranged GET, while the full XMLTV file is
 * downloaded to cache and its path is handed back to the caller, which then owns it.
 */
package com.norleren.app.ktor

import co.touchlab.kermit.Logger

import com.norleren.app.commonClass.platformFileSystem
import com.norleren.app.data.auth.AuthResult
import com.norleren.app.data.auth.XtreamAuthFailure
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.player.config.SourceUserAgent
import com.norleren.app.models.player.error.ErrorSanitizer
import com.norleren.app.response.category.CategoryReponse
import com.norleren.app.response.epg.ShortEpgResponse
import com.norleren.app.response.generic.GenericDataResponse
import com.norleren.app.response.seriestream.detail.SerieDetailResponse
import com.norleren.app.response.seriestream.main.SerieStreamResponse
import com.norleren.app.response.tvstream.TvStreamResponse
import com.norleren.app.response.vodstream.detail.VodDetailResponse
import com.norleren.app.response.vodstream.main.VodStreamResponse

import io.ktor.client.plugins.retry
import io.ktor.client.plugins.timeout
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.HttpHeaders
import io.ktor.http.URLBuilder
import io.ktor.http.encodedPath
import io.ktor.http.Url
import io.ktor.http.isSuccess
import io.ktor.utils.io.readAvailable

import kotlin.random.Random
import kotlinx.coroutines.cancel
import kotlinx.io.buffered
import kotlinx.io.files.SystemFileSystem
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException

import okio.Path
import okio.buffer
import okio.use

import unnamed.parseProviderList

/**
 * Client de l'API Xtream Codes (Ktor).
 */
class XstreamApiImpl(
    private val myKtorConfig: MyKtorConfig,
    private val httpDownloader: HttpDownloader
) : XstreamApiInterface {

    private val log = Logger.withTag("XstreamApiImpl")
    /**
     * Okio file system used only by the detail path to read and delete per-request files; list
     * parsing goes through kotlinx.io SystemFileSystem instead.
     */
    private val fileSystem = platformFileSystem()

    // ─── Construction d'URL via URLBuilder Ktor ───────────────────────────────
    private fun buildBaseUrl(url: String, port: String): Url =
        if (port.isNotEmpty()) URLBuilder("$url:$port").build() else URLBuilder(url).build()

    private fun buildPlayerApiUrl(
        url: String,
        port: String,
        username: String,
        password: String,
        action: String? = null,
        extraParams: Map<String, String> = emptyMap()
    ): String =
        URLBuilder(buildBaseUrl(url, port)).apply {
            // Assigning the path replaces any path already present in the base URL, so the request
            // always targets /player_api.php.
            encodedPath = "/player_api.php"
            parameters.append("username", username)
            parameters.append("password", password)
            // With no action, the request is the bare login call that authenticate sends.
            if (action != null) parameters.append("action", action)
            extraParams.forEach { (k, v) -> parameters.append(k, v) }
        }.buildString()

    /**
     * Same base and credentials as the player API URL, but aimed at the XMLTV export, with no
     * action parameter.
     */
    private fun buildXmltvUrl(url: String, port: String, username: String, password: String): String =
        URLBuilder(buildBaseUrl(url, port)).apply {
            encodedPath = "/xmltv.php"
            parameters.append("username", username)
            parameters.append("password", password)
        }.buildString()

    // Identifiant par source (URL + username) — évite les mélanges de cache entre comptes
    private fun credKey(url: String, username: String): String {
        // String.hashCode is a signed 32-bit value, so different url|username pairs can end up
        // with the same key.
        val h = "$url|$username".hashCode()
        // Widening to Long and masking the low 32 bits keeps the key non-negative, in the range
        // 0..4294967295, so file names never contain a minus sign. Example: a hash of -1 gives
        // "4294967295".
        return h.toLong().and(0xFFFFFFFFL).toString()
    }

    // Parse incrémental d'une liste mise en cache ; le fichier est supprimé dans tous les cas.
    private inline fun <T> parseListFromCachedFile(jsonFile: Path, deserializer: KSerializer<T>): List<T> {
        // The okio path is converted through its string form because parseProviderList reads a
        // kotlinx.io source.
        val kxPath = kotlinx.io.files.Path(jsonFile.toString())
        val files = SystemFileSystem
        val list = try {
            // parseProviderList receives a lambda that opens a buffered source on the cached file,
            // rather than a source that is already open.
            parseProviderList(deserializer) { files.source(kxPath).buffered() }
        } catch (e: Throwable) {
            // The delete is wrapped in runCatching so that a failed delete cannot replace the
            // parse exception, which is rethrown unchanged.
            runCatching { files.delete(kxPath) }
            throw e
        }
        // On success the file is deleted as well; if that delete fails, the parsed list is still
        // returned.
        runCatching { files.delete(kxPath) }
        return list
    }

    /**
     * Vérifie les identifiants via player_api.php (cf. [fetchXtreamAuth]).
     */
    override suspend fun authenticate(
        username: String,
        password: String,
        port: String,
        url: String
    ): AuthResult = runCatching {
        // Only URL construction runs inside runCatching. fetchXtreamAuth runs in onSuccess, so its
        // own exceptions are not turned into UNREACHABLE here.
        buildPlayerApiUrl(url, port, username, password)
    }.fold(
        onSuccess = { apiUrl ->
            log.i { "authenticate -> ${ErrorSanitizer.sanitizeUrl(apiUrl)}" }
            fetchXtreamAuth(myKtorConfig.downloadClient, apiUrl) { msg ->
                log.i { "authenticate : $msg" }
            }
        },
        // Adresse illisible/invalide (saisie vide, ou exception du constructeur d'URL)
        // = impossible d'authentifier, jamais un crash.
        onFailure = { e ->
            log.i { "authenticate : adresse illisible (${e::class.simpleName})" }
            AuthResult.XtreamFailure(XtreamAuthFailure.UNREACHABLE)
        }
    )

    override suspend fun downloadCategories(
        username: String,
        password: String,
        port: String,
        url: String,
        contentType: ContentType
    ): List<GenericDataResponse> {
        // Maps the content type to the panel action; a playlist request fails before any URL is
        // built.
        val action = when (contentType) {
            ContentType.CHOICE_CHANNEL -> "get_live_categories"
            ContentType.CHOICE_VOD -> "get_vod_categories"
            ContentType.CHOICE_SERIE -> "get_series_categories"
            ContentType.CHOICE_PLAYLIST ->
                throw IllegalStateException("not applicable for Xtream")
            else -> throw IllegalStateException("Unknown content type: $contentType")
        }

        val key = credKey(url, username)
        // The source key is part of the name, so two accounts (different host or username) never
        // write to the same categories file.
        val fileName = when (contentType) {
            ContentType.CHOICE_CHANNEL -> "categories_channels_$key.json"
            ContentType.CHOICE_VOD -> "categories_vod_$key.json"
            ContentType.CHOICE_SERIE -> "categories_series_$key.json"
            ContentType.CHOICE_PLAYLIST ->
                throw IllegalStateException("not applicable for Xtream")
        }

        val finalUrl = buildPlayerApiUrl(url, port, username, password, action)

        // The response is streamed to a cache file, and parseListFromCachedFile then consumes and
        // deletes that file.
        val jsonFile = httpDownloader.downloadToCache(finalUrl, fileName)
        return parseListFromCachedFile(jsonFile, CategoryReponse.serializer())
    }

    /**
     * Indique si le panneau diffuse un EPG XMLTV : seule la tête du flux (2 Ko) est lue,
     * puis on vérifie qu'elle ressemble à du XML et non à une page HTML.
     */
    override suspend fun probeEpgAvailable(
        username: String,
        password: String,
        port: String,
        url: String
    ): Boolean {
        val finalUrl = buildXmltvUrl(url, port, username, password)
        val response = myKtorConfig.probeClient.get(finalUrl) {
            header(HttpHeaders.UserAgent, SourceUserAgent.current)
            header(HttpHeaders.Accept, "*/*")
            // Asks the server for the first 2048 bytes only. A server may ignore Range and send
            // the whole body, which is why the call is cancelled in finally.
            header(HttpHeaders.Range, "bytes=0-2047")
        }
        try {
            // Any non-2xx status means no EPG; 206 Partial Content counts as success.
            if (!response.status.isSuccess()) return false
            val head = ByteArray(2_048)
            // A single readAvailable call copies only what has already arrived, at most 2048
            // bytes, so the sample can be shorter than the file's head.
            val read = response.bodyAsChannel().readAvailable(head, 0, head.size)
            // Returns false when nothing is read, for an empty body or a channel that is already
            // closed.
            if (read <= 0) return false
            // Decoding stops at the byte count actually read. A multi-byte character cut at the
            // edge does not affect the ASCII markers searched below.
            val sample = head.decodeToString(0, read)
            val looksXmltv = sample.contains("<?xml", ignoreCase = true) ||
                    sample.contains("<tv", ignoreCase = true)
            val looksHtml = sample.contains("<html", ignoreCase = true) ||
                    sample.contains("<!doctype html", ignoreCase = true)
            // An HTML marker vetoes the XML ones. Example: "<?xml …?><html>" sets both flags, so
            // the result is false.
            return looksXmltv && !looksHtml
        } finally {
            // Runs on every return path and drops the connection without draining the rest of the
            // body.
            response.call.cancel()
        }
    }

    suspend fun getChannelsFromApi(
        username: String, password: String, port: String, url: String
    ): List<TvStreamResponse> {
        val apiUrl = buildPlayerApiUrl(url, port, username, password, "get_live_streams")
        val key = credKey(url, username)
        // The file name joins an action prefix and the source key; the parse step below deletes
        // the file.
        val jsonFile = httpDownloader.downloadToCache(apiUrl, "channels_$key.json")
        val dto = parseListFromCachedFile(jsonFile, TvStreamResponse.serializer())
        return dto
    }

    suspend fun getVodFromApi(
        username: String, password: String, port: String, url: String
    ): List<VodStreamResponse> {
        val apiUrl = buildPlayerApiUrl(url, port, username, password, "get_vod_streams")
        val key = credKey(url, username)
        // Same download, parse and delete flow as the channel list, using the VOD stream
        // serializer.
        val jsonFile = httpDownloader.downloadToCache(apiUrl, "vod_streams_$key.json")
        val dto = parseListFromCachedFile(jsonFile, VodStreamResponse.serializer())
        return dto
    }

    suspend fun getSeriesFromApi(
        username: String, password: String, port: String, url: String
    ): List<SerieStreamResponse> {
        val apiUrl = buildPlayerApiUrl(url, port, username, password, "get_series")
        val key = credKey(url, username)
        // Same flow for series, decoded with SerieStreamResponse.
        val jsonFile = httpDownloader.downloadToCache(apiUrl, "series_streams_$key.json")
        val dto = parseListFromCachedFile(jsonFile, SerieStreamResponse.serializer())
        return dto
    }

    /**
     * The returned XMLTV file is not deleted here; the caller must read and remove it.
     */
    override suspend fun getProgrammesFromApi(
        username: String, password: String, port: String, url: String
    ): Path {
        val finalUrl = buildXmltvUrl(url, port, username, password)
        log.d("Downloading XML from ---> ${ErrorSanitizer.sanitizeUrl(finalUrl)}")
        val xmlOut = httpDownloader.downloadToCache(
            finalUrl,
            "epg_${credKey(url, username)}.xml",
            0
        ) {
            // A transfer that stalls for 8 seconds without data fails with a socket timeout.
            timeout {
                socketTimeoutMillis = 8_000L
            }
            // Retries are disabled for this request only, so a failed EPG download surfaces at
            // once.
            retry {
                maxRetries = 0
            }
        }
        log.d("XML download completed successfully")
        return xmlOut
    }

    override suspend fun getVodInfoFromApi(
        username: String, password: String, port: String, url: String, vodId: Int
    ): VodDetailResponse {
        // vod_id is added after the standard parameters. The cache name repeats across sources,
        // but getProviderDetailApi adds a random prefix.
        val apiUrl = buildPlayerApiUrl(
            url, port, username, password, "get_vod_info",
            extraParams = mapOf("vod_id" to vodId.toString())
        )
        log.d("downloadDetails for vod $vodId -> ${ErrorSanitizer.sanitizeUrl(apiUrl)}")
        return getProviderDetailApi(
            apiUrl = apiUrl,
            cacheFileName = "vod_info_$vodId.json",
            context = "get_vod_info[$vodId]",
            dtoSerializer = VodDetailResponse.serializer()
        )
    }

    override suspend fun getShortEpgFromApi(
        username: String, password: String, port: String, url: String, streamId: Int, limit: Int
    ): ShortEpgResponse {
        // stream_id and limit are sent as decimal strings; limit is passed through without any
        // range check.
        val apiUrl = buildPlayerApiUrl(
            url, port, username, password, "get_short_epg",
            extraParams = mapOf("stream_id" to streamId.toString(), "limit" to limit.toString())
        )
        log.d("getShortEpg for stream $streamId -> ${ErrorSanitizer.sanitizeUrl(apiUrl)}")
        return getProviderDetailApi(
            apiUrl = apiUrl,
            cacheFileName = "short_epg_$streamId.json",
            context = "get_short_epg[$streamId]",
            dtoSerializer = ShortEpgResponse.serializer()
        )
    }

    override suspend fun getSeriesInfoFromApi(
        username: String, password: String, port: String, url: String, seriesId: Int
    ): SerieDetailResponse {
        val apiUrl = buildPlayerApiUrl(
            url, port, username, password, "get_series_info",
            extraParams = mapOf("series_id" to seriesId.toString())
        )
        log.d("getSeriesInfo for serie $seriesId -> ${ErrorSanitizer.sanitizeUrl(apiUrl)}")
        val dto = getProviderDetailApi(
            apiUrl = apiUrl,
            cacheFileName = "serie_info_$seriesId.json",
            context = "get_series_info[$seriesId]",
            dtoSerializer = SerieDetailResponse.serializer()
        )
        // Toutes les propriétés nulles : traité comme une erreur du provider.
        if (dto.info == null && dto.seasons == null && dto.episodes == null) {
            log.d("get_series_info[$seriesId]: toutes les propriétés sont nulles")
            throw XtreamProviderException(null)
        }
        return dto
    }

    /**
     * Couche commune à l'API détail : télécharge le corps de la réponse, trie le
     * non-JSON (erreur provider) et désérialise le reste depuis la chaîne.
     * Une erreur de téléchargement remonte telle quelle depuis [HttpDownloader.downloadFileInChunks].
     */
    private suspend fun <T : Any> getProviderDetailApi(
        apiUrl: String,
        cacheFileName: String,
        context: String,
        dtoSerializer: KSerializer<T>
    ): T {
        // A random prefix gives each request its own cache file, so overlapping requests never share one.
        val jsonFile = httpDownloader.prepareCacheFile("${Random.nextLong().toULong()}_$cacheFileName")
        // The whole body is read into memory as UTF-8. The finally block removes the file whether
        // the download or the read failed, so no per-request file is left behind.
        val raw = try {
            httpDownloader.downloadFileInChunks(apiUrl, jsonFile)
            fileSystem.source(jsonFile).buffer().use { it.readUtf8() }
        } finally {
            if (fileSystem.exists(jsonFile)) fileSystem.delete(jsonFile, false)
        }

        // A body that looksLikeJsonBody rejects becomes an XtreamProviderException carrying
        // providerErrorDetail's text; the log shows the length in characters.
        if (!looksLikeJsonBody(raw)) {
            val detail = providerErrorDetail(raw)
            log.d("$context: corps NON-JSON (${raw.length} o) -> ${detail ?: "illisible"}")
            throw XtreamProviderException(detail)
        }

        // Only SerializationException is wrapped, with the original kept as its cause; other
        // exceptions propagate unchanged.
        return try {
            myKtorConfig.jsonFormat.decodeFromString(dtoSerializer, raw)
        } catch (e: SerializationException) {
            log.d("$context: JSON non conforme au DTO -> ${ErrorSanitizer.sanitizeDiagnostic(e.message)}")
            throw XtreamProviderException(null, e)
        }
    }

    /**
     * Dispatches to the matching bulk getter. A playlist raises IllegalStateException, while any
     * other unsupported type raises IllegalArgumentException.
     */
    override suspend fun downloadItems(
        username: String, password: String, port: String, url: String, contentType: ContentType
    ): List<GenericDataResponse> = when (contentType) {
        ContentType.CHOICE_CHANNEL -> getChannelsFromApi(username, password, port, url)
        ContentType.CHOICE_VOD -> getVodFromApi(username, password, port, url)
        ContentType.CHOICE_SERIE -> getSeriesFromApi(username, password, port, url)
        ContentType.CHOICE_PLAYLIST -> throw IllegalStateException("not applicable for Xtream")
        else -> throw IllegalArgumentException("ContentType non pris en charge : $contentType")
    }
}
