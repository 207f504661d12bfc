package com.norleren.app.models.license.cloudflare

import co.touchlab.kermit.Logger

import com.norleren.app.models.license.cloudflare.request.PairingClaimRequest
import com.norleren.app.models.license.cloudflare.request.PairingConfirmationRequest
import com.norleren.app.models.license.cloudflare.request.PairingTicketRequest
import com.norleren.app.models.license.cloudflare.request.PairingTicketResponse
import com.norleren.app.models.license.cloudflare.response.WsMessage
import com.norleren.app.models.license.cloudflare.response.WsUnknownMessage
import com.norleren.app.models.license.v2.AttachRequest
import com.norleren.app.models.license.v2.BillingPortalRequest
import com.norleren.app.models.license.v2.BillingPortalResponse
import com.norleren.app.models.license.v2.DeviceKey
import com.norleren.app.models.license.v2.LicenseVerdictResponse
import com.norleren.app.models.license.v2.PurchaseLinkRequest
import com.norleren.app.models.license.v2.PurchaseLinkResponse
import com.norleren.app.models.license.v2.PurchaseSessionReply
import com.norleren.app.models.license.v2.PurchaseSessionRequest
import com.norleren.app.models.license.v2.PurchaseSessionResponse
import com.norleren.app.models.license.v2.ReleaseRequest
import com.norleren.app.models.license.v2.SyncRequest
import com.norleren.app.models.license.v2.WebOffersResponse
import com.norleren.app.utils.crypto.hmacSha256Hex
import com.norleren.app.utils.crypto.sha256
import com.norleren.app.utils.crypto.toHex

import dev.whyoleg.cryptography.random.CryptographyRandom

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.logging.SIMPLE
import io.ktor.client.plugins.timeout
import io.ktor.client.plugins.websocket.DefaultClientWebSocketSession
import io.ktor.client.plugins.websocket.WebSocketException
import io.ktor.client.plugins.websocket.WebSockets
import io.ktor.client.plugins.websocket.webSocket
import io.ktor.client.request.accept
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.encodeURLParameter
import io.ktor.http.isSuccess
import io.ktor.serialization.kotlinx.json.json
import io.ktor.websocket.Frame
import io.ktor.websocket.readText

import kotlin.io.encoding.Base64
import kotlin.time.Clock

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

internal class ApiCloudflareImpl(
    engine: HttpClientEngine,
    private val domainUrl: String,
    private val bearer: String? = null,
    private val hmacSecret: String?,
    private val useCleartext: Boolean,
    private val deviceKey: DeviceKey?,
    private val wsCustomHeaders: Boolean = webSocketCustomHeadersSupported
) : ApiCloudflare {

    private val log = Logger(Logger.config, "ApiCloudflare")
    /**
     * Unknown server fields are ignored rather than failing decode. The "type" discriminator is
     * the same field that parseWsOrUnknown reads on failure.
     */
    private val jsonFormat = Json {
        ignoreUnknownKeys = true
        isLenient = true
        classDiscriminator = "type"
    }
    
    private val http = HttpClient(engine) {
        install(ContentNegotiation) { json(jsonFormat) }
        install(WebSockets)
        install(HttpTimeout) {
            // The connect timeout applies to every call, the WebSocket included. Request and
            // socket timeouts are set per call by licenseTimeouts.
            connectTimeoutMillis = 15_000
        }
        install(Logging) {
            logger = io.ktor.client.plugins.logging.Logger.SIMPLE
            // LogLevel.NONE means the Logging plugin records nothing, headers and bodies included.
            level = LogLevel.NONE
        }
    }

    /**
     * Active WS session for pairing/claim, set when the claim socket opens.
     * 
     * [claimSessionMutex] guards the assignment of [claimSession].
     */
    private var claimSession: DefaultClientWebSocketSession? = null
    private val claimSessionMutex = Mutex()

    // ======= HMAC signing helper =======

    /**
     * @param method e.g. GET, POST...
     * @param pathWithQuery path to endpoint (from "/", e.g. "/ws/pairing/claim?code=...")
     * @param bodyBytes body for POST (null for GET)
     * @return list of headers to add to the request
     */
    private suspend fun signedHeaders(
        method: HttpMethod,
        pathWithQuery: String,
        bodyBytes: ByteArray?
    ): List<Pair<String, String>> {
        val headers = mutableListOf<Pair<String, String>>()

        // Authorization passthrough (if any)
        bearer?.let { headers += HttpHeaders.Authorization to "Bearer $it" }

        // HMAC gate
        if (hmacSecret != null) {
            // Whole seconds since the epoch, truncated: 12_345 ms gives "12". The same string is
            // signed and sent as X-Client-TS, so both must come from this one value.
            val tsSec = (Clock.System.now().toEpochMilliseconds() / 1000).toString()
            // 16 random bytes per call encode to 24 Base64 characters, two of them "=" padding, so
            // every signed request gets a fresh nonce.
            val nonce = Base64.encode(CryptographyRandom.nextBytes(16))
            // Null and empty bodies both hash to "", so the signed string keeps five lines either
            // way and X-Body-SHA256 is left out.
            val bodySha = if (bodyBytes != null && bodyBytes.isNotEmpty()) sha256(bodyBytes).toHex() else ""
            // Five fields joined by "\n", for example "POST\n/v2/sync\n<hex>\n12\n<nonce>". The
            // path must be exactly the one sent, query included, or the signature covers a
            // different request.
            val to_sign = listOf(
                method.value.uppercase(),
                pathWithQuery,
                bodySha,
                tsSec,
                nonce
            ).joinToString("\n")

            val sigHex = hmacSha256Hex(hmacSecret, to_sign)
            // Sent together with any Bearer Authorization added above, since both are appended to
            // the same list.
            headers += HttpHeaders.Authorization to "HMAC $sigHex"
            headers += "X-Client-TS" to tsSec
            headers += "X-Client-Nonce" to nonce
            if (bodyBytes != null && bodyBytes.isNotEmpty()) {
                headers += "X-Body-SHA256" to bodySha
            }

            // Device key headers, only when a key is configured. The device
            // signature covers [to_sign] (method, path, bodySha, ts, nonce).
            deviceKey?.let {
                headers += "X-Device-Key" to it.publicKey()
                headers += "X-Device-Signature" to it.sign(to_sign.encodeToByteArray())
            }
        }

        return headers
    }

    // Helper to apply signing headers on request builders
    private fun HttpRequestBuilder.signedWith(headers: List<Pair<String, String>>) {
        // Applied only when this helper is called. The claim socket skips it when its header list
        // is empty.
        accept(ContentType.Application.Json)
        headers.forEach { (k, v) -> header(k, v) }
    }

    // ======= Errori =======

    private suspend fun ensureSuccess(resp: HttpResponse) {
        // Any non-2xx status throws, after the body is read in full for the message.
        if (!resp.status.isSuccess()) {
            val body = resp.bodyAsText()
            val msg = "API error ${resp.status}: $body"
            // 4xx → ClientRequestException, anything else → ServerResponseException
            if (resp.status.value in 400..499) {
                throw ClientRequestException(resp, msg)
            } else {
                throw ServerResponseException(resp, msg)
            }
        }
    }

    // ======= WebSocket: pairing/claim =======

    override suspend fun pairingClaim(
        req: PairingClaimRequest,
        onEvent: suspend (WsMessage) -> Unit
    ) {
        // The ticket request runs outside the try below, so its ClientRequestException or
        // ServerResponseException reaches the caller unwrapped.
        val ticket = if (wsCustomHeaders) null else pairingTicket(req)
        val pathWithQuery = Paths.claimPathWithQuery(req, ticket)
        val wsUrl = Paths.buildFullWssUrl(domainUrl, pathWithQuery, useCleartext)

        try {
            // Custom-header client: signed headers. Header-less client: the ticket
            // carried in the URL above is used instead, no signed header.
            val sigHeaders = if (ticket != null) emptyList()
                else signedHeaders(HttpMethod.Get, pathWithQuery, null)

            // The signed path equals the one inside wsUrl, because both come from the same
            // pathWithQuery.
            http.webSocket(wsUrl, request = {
                if (sigHeaders.isNotEmpty()) signedWith(sigHeaders)
            }) {
                // Attach session
                claimSessionMutex.withLock {
                    // Set while the session is open. Nothing here clears it after the socket
                    // closes.
                    claimSession = this@webSocket
                    log.d { "WS claimSession attached" }
                }
                // The loop ends when the server closes the socket. Non-text frames are skipped.
                for (frame in incoming) {
                    if (frame is Frame.Text) {
                        val raw = frame.readText()
                        // An exception thrown by onEvent is also caught below and rethrown as
                        // IllegalStateException with its message.
                        onEvent(parseWsOrUnknown(raw))
                    }
                }
            }
        } catch (ce: ClientRequestException) {
            // Handshake failed
            val status = ce.response.status
            // Reading the body may itself fail. The failure is dropped and only the status is
            // reported.
            val body = runCatching { ce.response.bodyAsText() }.getOrNull()
            val extra = if (body != null) " body=$body" else ""
            throw IllegalStateException("WS handshake failed: HTTP $status$extra")
        } catch (ce: kotlinx.coroutines.CancellationException) {
            throw ce
        } catch (we: WebSocketException) {
            throw IllegalStateException("WebSocket error: ${we.message}")
        } catch (t: Throwable) {
            throw IllegalStateException(t.message ?: "Unknown WebSocket error")
        }
    }

    /**
     * Requests a claim ticket (header-less path) via a signed POST and
     * returns it. Throws on any non-2xx.
     */
    private suspend fun pairingTicket(req: PairingClaimRequest): String {
        val path = "/ws/pairing/ticket"
        val body = PairingTicketRequest(
            code = req.code,
            deviceId = req.deviceId,
            deviceName = req.deviceName,
            devicePlatform = req.devicePlatform
        )
        // The hash covers this separate encoding, while setBody serializes the object again
        // through ContentNegotiation with the same jsonFormat. The signed hash matches the sent
        // body only while both produce identical bytes.
        val bodyBytes = jsonFormat.encodeToString(PairingTicketRequest.serializer(), body).encodeToByteArray()
        val headers = signedHeaders(HttpMethod.Post, path, bodyBytes)
        val url = Paths.buildFullHttpUrl(domainUrl, path, useCleartext)

        val resp = http.post(url) {
            contentType(ContentType.Application.Json)
            setBody(body)
            signedWith(headers)
        }
        ensureSuccess(resp)
        return resp.body<PairingTicketResponse>().ticket
    }

    /**
     * Signed POST of the pairing confirmation. Returns true when the server
     * answers 200 OK.
     */
    override suspend fun pairingConfirmation(
        req: PairingConfirmationRequest
    ): Boolean {
        val path = "/ws/pairing/confirmation"
        val bodyBytes = jsonFormat.encodeToString(PairingConfirmationRequest.serializer(), req).encodeToByteArray()
        val headers = signedHeaders(HttpMethod.Post, path, bodyBytes)
        val url = Paths.buildFullHttpUrl(domainUrl, path, useCleartext)

        val resp = http.post(url) {
            contentType(ContentType.Application.Json)
            setBody(req)
            signedWith(headers)
        }
        ensureSuccess(resp)
        // Non-2xx raises through ensureSuccess; any other 2xx yields false.
        return resp.status == HttpStatusCode.OK
    }

    // ======= Timeout helper for the license-verb HTTP calls =======
    /**
     * Request and socket timeouts (30 s) for the license-verb HTTP calls.
     * Not applied to the claim WebSocket or the pairing calls.
     */
    private fun HttpRequestBuilder.licenseTimeouts() {
        timeout {
            requestTimeoutMillis = 30_000
            socketTimeoutMillis = 30_000
        }
    }

    // ======= v2 HTTPS verbs =======

    /**
     * v2 attach: signed POST /v2/attach. Returns the typed verdict; non-2xx
     * raises via ensureSuccess.
     */
    override suspend fun attach(req: AttachRequest): LicenseVerdictResponse {
        val path = "/v2/attach"
        val bodyBytes = jsonFormat.encodeToString(AttachRequest.serializer(), req).encodeToByteArray()
        val headers = signedHeaders(HttpMethod.Post, path, bodyBytes)
        val url = Paths.buildFullHttpUrl(domainUrl, path, useCleartext)

        val resp = http.post(url) {
            contentType(ContentType.Application.Json)
            setBody(req)
            signedWith(headers)
            licenseTimeouts()
        }
        ensureSuccess(resp)
        return resp.body<LicenseVerdictResponse>()
    }

    /**
     * v2 re-validation: signed POST /v2/sync.
     * Returns the server [LicenseVerdictResponse]; non-2xx raises via ensureSuccess
     */
    override suspend fun syncLicense(req: SyncRequest): LicenseVerdictResponse {
        val path = "/v2/sync"
        val bodyBytes = jsonFormat.encodeToString(SyncRequest.serializer(), req).encodeToByteArray()
        val headers = signedHeaders(HttpMethod.Post, path, bodyBytes)
        val url = Paths.buildFullHttpUrl(domainUrl, path, useCleartext)

        val resp = http.post(url) {
            contentType(ContentType.Application.Json)
            setBody(req)
            signedWith(headers)
            licenseTimeouts()
        }
        ensureSuccess(resp)
        return resp.body<LicenseVerdictResponse>()
    }

    /**
     * v2 seat release: signed POST /v2/release. Returns the server
     * [LicenseVerdictResponse]; a 4xx or 5xx raises via ensureSuccess.
     */
    override suspend fun releaseSeat(req: ReleaseRequest): LicenseVerdictResponse {
        val path = "/v2/release"
        val bodyBytes = jsonFormat.encodeToString(ReleaseRequest.serializer(), req).encodeToByteArray()
        val headers = signedHeaders(HttpMethod.Post, path, bodyBytes)
        val url = Paths.buildFullHttpUrl(domainUrl, path, useCleartext)

        val resp = http.post(url) {
            contentType(ContentType.Application.Json)
            setBody(req)
            signedWith(headers)
            licenseTimeouts()
        }
        ensureSuccess(resp)
        return resp.body<LicenseVerdictResponse>()
    }

    /**
     * v2 purchase-session start: signed POST /v2/purchase-session. Returns the
     * server's [PurchaseSessionResponse]; a 4xx/5xx raises via ensureSuccess.
     */
    override suspend fun startPurchaseSession(req: PurchaseSessionRequest): PurchaseSessionResponse {
        val path = "/v2/purchase-session"
        val bodyBytes = jsonFormat.encodeToString(PurchaseSessionRequest.serializer(), req).encodeToByteArray()
        val headers = signedHeaders(HttpMethod.Post, path, bodyBytes)
        val url = Paths.buildFullHttpUrl(domainUrl, path, useCleartext)

        val resp = http.post(url) {
            contentType(ContentType.Application.Json)
            setBody(req)
            signedWith(headers)
            licenseTimeouts()
        }
        ensureSuccess(resp)
        return resp.body<PurchaseSessionResponse>()
    }

    /**
     * v2 billing-portal: signed POST /v2/billing-portal. Returns the
     * [BillingPortalResponse]; a 4xx or 5xx raises via ensureSuccess.
     */
    override suspend fun billingPortal(req: BillingPortalRequest): BillingPortalResponse {
        val path = "/v2/billing-portal"
        val bodyBytes = jsonFormat.encodeToString(BillingPortalRequest.serializer(), req).encodeToByteArray()
        val headers = signedHeaders(HttpMethod.Post, path, bodyBytes)
        val url = Paths.buildFullHttpUrl(domainUrl, path, useCleartext)

        val resp = http.post(url) {
            contentType(ContentType.Application.Json)
            setBody(req)
            signedWith(headers)
            licenseTimeouts()
        }
        ensureSuccess(resp)
        return resp.body<BillingPortalResponse>()
    }

    /**
     * v2 web-offers catalog: plain GET /v2/offers, without signed headers.
     * A 4xx/5xx raises via ensureSuccess.
     */
    @Suppress("HttpUrlsUsage")
    override suspend fun webOffers(): WebOffersResponse {
        // No signedHeaders here, so neither Bearer nor HMAC headers are sent.
        val url = Paths.buildFullHttpUrl(domainUrl, "/v2/offers", useCleartext)
        val resp = http.get(url) { licenseTimeouts() }
        ensureSuccess(resp)
        return resp.body<WebOffersResponse>()
    }

    /**
     * v2 purchase link: signed POST /v2/purchase-link. Returns the
     * [PurchaseLinkResponse]; a 4xx or 5xx raises via ensureSuccess.
     */
    override suspend fun purchaseLink(req: PurchaseLinkRequest): PurchaseLinkResponse {
        val path = "/v2/purchase-link"
        val bodyBytes = jsonFormat.encodeToString(PurchaseLinkRequest.serializer(), req).encodeToByteArray()
        val headers = signedHeaders(HttpMethod.Post, path, bodyBytes)
        val url = Paths.buildFullHttpUrl(domainUrl, path, useCleartext)

        val resp = http.post(url) {
            contentType(ContentType.Application.Json)
            setBody(req)
            signedWith(headers)
            licenseTimeouts()
        }
        ensureSuccess(resp)
        return resp.body<PurchaseLinkResponse>()
    }

    /**
     * v2 purchase-session poll: signed POST /v2/attach.
     * 202 maps to [PurchaseSessionReply.Pending]; 404/410 map to
     * [PurchaseSessionReply.Expired] without throwing. Any other non-2xx
     * raises via ensureSuccess; a success body is mapped to
     * [PurchaseSessionReply.Verdict].
     */
    @Suppress("HttpUrlsUsage")
    override suspend fun attachPurchaseSession(req: AttachRequest): PurchaseSessionReply {
        val path = "/v2/attach"
        val bodyBytes = jsonFormat.encodeToString(AttachRequest.serializer(), req).encodeToByteArray()
        val headers = signedHeaders(HttpMethod.Post, path, bodyBytes)
        val url = Paths.buildFullHttpUrl(domainUrl, path, useCleartext)

        val resp = http.post(url) {
            contentType(ContentType.Application.Json)
            setBody(req)
            signedWith(headers)
            licenseTimeouts()
        }
        // 202 is a success status, so it must be matched before ensureSuccess and body().
        // Otherwise a pending reply would be decoded as a verdict.
        return when (resp.status.value) {
            HttpStatusCode.Accepted.value -> PurchaseSessionReply.Pending
            // 404/410: session expired, no throw.
            HttpStatusCode.NotFound.value, HttpStatusCode.Gone.value -> PurchaseSessionReply.Expired
            else -> {
                ensureSuccess(resp)
                PurchaseSessionReply.Verdict(resp.body<LicenseVerdictResponse>())
            }
        }
    }

    // ======= Helper: parse + log diagnostics =======

    /**
     * Robust WS decode:
     * - Tenta decode con [WsMessage] (polymorphic, "type" discriminator)
     * - In caso di errore, NON interrompe il flow: ritorna [WsUnknownMessage]
     */
    private fun parseWsOrUnknown(raw: String): WsMessage {
        return try {
            jsonFormat.decodeFromString<WsMessage>(raw)
        } catch (e: Throwable) {
            // Try to extract a "type" field via generic JSON
            val type = runCatching {
                val el = jsonFormat.parseToJsonElement(raw)
                val obj = el as? JsonObject
                obj?.get("type")?.jsonPrimitive?.content
            }.getOrNull()

            // Only the type and the exception class name are logged, never the raw text or the
            // exception message.
            log.w { "WS decode fail (type=${type}): ${e::class.simpleName}" }
            WsUnknownMessage(raw = raw)
        }
    }

    // ======= Paths / URL builders =======

    private companion object Paths {
        /**
         * Builds path + query for the claim WebSocket.
         * Includes `ticket` on the header-less path, otherwise the device params.
         * Values are URL-encoded.
         */
        internal fun claimPathWithQuery(req: PairingClaimRequest, ticket: String?): String {
            val sb = StringBuilder()
            sb.append("/ws/pairing/claim")
            // Every value is URL-encoded, so characters like "&" or "=" in a device name cannot
            // split or add query parameters.
            sb.append("?code=").append(req.code.encodeURLParameter())
            // On the ticket path the device fields travel in the ticket request instead of the
            // query.
            if (ticket != null) {
                sb.append("&ticket=").append(ticket.encodeURLParameter())
            } else {
                sb.append("&deviceId=").append(req.deviceId.encodeURLParameter())
                sb.append("&deviceName=").append(req.deviceName.encodeURLParameter())
                sb.append("&devicePlatform=").append(req.devicePlatform.encodeURLParameter())
            }
            return sb.toString()
        }

        fun buildFullHttpUrl(domain: String, path: String, cleartext: Boolean): String {
            val scheme = if (cleartext) "http" else "https"
            // trimEnd removes every trailing slash and the path gets exactly one leading slash, so
            // the join always uses a single slash.
            val cleanDomain = domain.trimEnd('/')
            val cleanPath = if (path.startsWith("/")) path else "/$path"
            return "$scheme://$cleanDomain$cleanPath"
        }

        fun buildFullWssUrl(domain: String, path: String, cleartext: Boolean): String {
            // cleartext picks "ws" over "wss", matching "http" over "https" in buildFullHttpUrl.
            val scheme = if (cleartext) "ws" else "wss"
            val cleanDomain = domain.trimEnd('/')
            val cleanPath = if (path.startsWith("/")) path else "/$path"
            return "$scheme://$cleanDomain$cleanPath"
        }
    }
}
