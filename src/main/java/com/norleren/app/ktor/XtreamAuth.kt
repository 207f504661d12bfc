package com.norleren.app.ktor

import com.norleren.app.data.auth.AuthResult
import com.norleren.app.data.auth.XtreamAuthFailure
import com.norleren.app.models.player.error.ErrorSanitizer
import com.norleren.app.response.creditentials.ServerInfo
import com.norleren.app.response.creditentials.UserInfo
import com.norleren.app.response.creditentials.XtreamSourceResponse
import com.norleren.app.response.generic.flexLong
import com.norleren.app.response.generic.scalarText
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.retry
import io.ktor.client.plugins.timeout
import io.ktor.client.request.prepareGet
import io.ktor.client.statement.bodyAsChannel
import io.ktor.utils.io.readBuffer
import kotlinx.io.readByteArray
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException
import kotlin.text.Regex
import kotlin.text.RegexOption

/** Début de corps signalant un refus d'accès. */
private val DENIED_BODY = Regex("^(blocked|forbidden|access denied)\\b", RegexOption.IGNORE_CASE)

/**
 * Analyse le corps d'une réponse d'auth Xtream. Tolère le texte parasite avant le JSON.
 */
fun parseXtreamAuthBody(text: String): XtreamSourceResponse? {
    // Parsing starts at the first '{', so any text before the JSON is skipped. A parse failure, no
    // brace, or a non-object root all give null.
    val root = text.indexOf('{')
        .takeIf { it >= 0 }
        ?.let { start ->
            runCatching { MyKtorConfig.defaultJsonFormat.parseToJsonElement(text.substring(start)) }
                .getOrNull() as? JsonObject
        }
        ?: return null
    val user = root["user_info"] as? JsonObject ?: return null
    // A missing server_info becomes an empty object, so every server field comes out null instead
    // of rejecting the response.
    val server = root["server_info"] as? JsonObject ?: JsonObject(emptyMap())
    return XtreamSourceResponse(
        user_info = UserInfo(
            message = user.text("message"),
            auth = user.flag("auth"),
            status = user.text("status"),
            exp_date = user.long("exp_date"),
            is_trial = user.text("is_trial"),
            active_cons = user.text("active_cons"),
            created_at = user.long("created_at"),
            max_connections = user.text("max_connections"),
            allowed_output_formats = user["allowed_output_formats"].texts(),
        ),
        server_info = ServerInfo(
            port = server.text("port"),
            https_port = server.text("https_port"),
            server_protocol = server.text("server_protocol"),
            rtmp_port = server.text("rtmp_port"),
            timezone = server.text("timezone"),
            timestamp_now = server.long("timestamp_now"),
            time_now = server.text("time_now"),
            process = server.flag("process"),
        ),
    )
}

/**
 * Classe une réponse d'auth Xtream ([status], [body]) en [AuthResult].
 * L'indicateur d'autre schéma n'est pas renseigné ici : c'est à l'appelant de l'enrichir.
 */
fun classifyXtreamAuth(status: Int, body: String): AuthResult {
    // A body with a readable user_info decides the result whatever the HTTP status, so a 401 or
    // 500 carrying valid JSON is still classified from the account fields.
    parseXtreamAuthBody(body)?.let { response ->
        return response.accountFailure()
            ?.let { AuthResult.XtreamFailure(it) }
            ?: AuthResult.XtreamSuccess(response)
    }
    // A leading BOM or whitespace is stripped so the ^ anchor in DENIED_BODY can match the first
    // word.
    val trimmed = body.trimStart('\uFEFF', ' ', '\t', '\n', '\r')
    val kind = when {
        // The order matters: 401 wins even if the body reads as a refusal. A 403 or a refusal body
        // is checked before the 429/5xx rule.
        status == 401 -> XtreamAuthFailure.INVALID_CREDENTIALS
        // 403 ou corps de refus : accès refusé
        status == 403 || DENIED_BODY.containsMatchIn(trimmed) -> XtreamAuthFailure.ACCESS_DENIED
        status == 429 || status >= 500 -> XtreamAuthFailure.PROVIDER_UNAVAILABLE
        // 2xx avec une erreur fournisseur hors JSON : fournisseur indisponible
        else -> if (status !in 200..299) XtreamAuthFailure.UNRECOGNIZED
           else when (providerErrorDetail(trimmed)) {
               null -> XtreamAuthFailure.UNRECOGNIZED
               else -> if (runCatching { Json.parseToJsonElement(trimmed) }.isFailure) XtreamAuthFailure.PROVIDER_UNAVAILABLE
                       else XtreamAuthFailure.UNRECOGNIZED
           }
    }
    return AuthResult.XtreamFailure(kind)
}

/** Lit `user_info` : compte expiré/désactivé, maintenance ou identifiants rejetés ; null si rien à signaler. */
fun XtreamSourceResponse.accountFailure(): XtreamAuthFailure? {
    // Status rules come before auth, so "Expired" with auth=1 gives EXPIRED. An unknown status
    // such as "Active" with auth absent falls through to null, which means success.
    val status = user_info.status?.trim()?.lowercase()
    return when {
        status == "expired" -> XtreamAuthFailure.EXPIRED
        status == "banned" || status == "disabled" || status == "blocked" ->
            XtreamAuthFailure.ACCOUNT_DISABLED
        status == "maintenance" -> XtreamAuthFailure.PROVIDER_UNAVAILABLE
        // refus explicite ; une auth absente n'en est pas un
        user_info.auth == false -> XtreamAuthFailure.INVALID_CREDENTIALS
        // ni auth ni statut : réponse non identifiable
        user_info.auth == null && status == null -> XtreamAuthFailure.UNRECOGNIZED
        else -> null
    }
}

/**
 * Interroge [url] et classe la réponse. Reporte le diagnostic via [log].
 */
suspend fun fetchXtreamAuth(
    client: HttpClient,
    url: String,
    log: (String) -> Unit,
): AuthResult = try {
    client.prepareGet(url) {
        // With one retry, a call can take up to two 20 s attempts.
        timeout { requestTimeoutMillis = 20_000L }
        retry { maxRetries = 1 }
    }.execute { response ->
        val body = response.bodyAsChannel().readBuffer(64 * 1024).readByteArray().decodeToString()
        val result = classifyXtreamAuth(response.status.value, body)
        // Sur UNRECOGNIZED, signale que l'autre schéma pourrait répondre
        val finalResult = if (result is AuthResult.XtreamFailure &&
            result.kind == XtreamAuthFailure.UNRECOGNIZED &&
            otherSchemeMayAnswer(null, response.status.value)
        ) result.copy(otherSchemeMayAnswer = true) else result
        log(
            "HTTP ${response.status.value}, type=${response.headers["Content-Type"]}, " +
                "serveur=${response.headers["Server"]}, ${body.length} car. -> " +
                when (finalResult) {
                    is AuthResult.XtreamSuccess ->
                        "succès (status=${finalResult.response.user_info.status}, " +
                            "exp_date=${if (finalResult.response.user_info.exp_date != null) "présent" else "absent"}, " +
                            "formats=${finalResult.response.user_info.allowed_output_formats}, " +
                            "port annoncé=${finalResult.response.server_info.port}, " +
                            "protocole annoncé=${finalResult.response.server_info.server_protocol})"
                    is AuthResult.XtreamFailure -> "échec ${finalResult.kind}"
                    else -> finalResult.toString()
                }
        )
        // En échec, un aperçu assaini du corps non JSON
        if (finalResult is AuthResult.XtreamFailure && !looksLikeJsonBody(body)) {
            // The body is cut to 200 characters before sanitising, which bounds the log line.
            log("corps non JSON : ${ErrorSanitizer.sanitizeDiagnostic(body.take(200)) ?: "vide"}")
        }
        finalResult
    }
} catch (cancelled: CancellationException) {
    // Rethrown so that coroutine cancellation is not turned into UNREACHABLE by the Throwable
    // catch below.
    throw cancelled
} catch (error: Throwable) {
    log("${error::class.simpleName} : ${ErrorSanitizer.sanitizeDiagnostic(error.message) ?: "sans message"}")
    AuthResult.XtreamFailure(
        kind = XtreamAuthFailure.UNREACHABLE,
        otherSchemeMayAnswer = otherSchemeMayAnswer(error, null),
    )
}

/**
 * Indique si l'autre schéma mérite un essai : jamais après un timeout, toujours après
 * une autre erreur réseau ; sans erreur (réponse reçue), seulement sur un 400.
 */
fun otherSchemeMayAnswer(error: Throwable?, status: Int?): Boolean = when {
    // Both the Ktor timeout and the socket timeout count as timeouts. Any other error allows a try
    // with the other scheme.
    error is HttpRequestTimeoutException -> false
    error is SocketTimeoutException -> false
    error != null -> true
    else -> status == 400
}

// Accesseurs tolérants aux valeurs absentes.
private fun JsonObject.text(key: String): String? = get(key).scalarText()
private fun JsonObject.long(key: String): Long? = get(key).flexLong()

// Vrai pour « 1 » ou « true » (sans casse ni espaces), null si la valeur est absente
private fun JsonObject.flag(key: String): Boolean? =
    text(key)?.trim()?.lowercase()?.let { it == "1" || it == "true" }

/**
 * Tolère un tableau, un objet indexé façon array PHP — `{"0":"m3u8","1":"ts"}` —
 * ou une chaîne séparée par des virgules.
 */
private fun JsonElement?.texts(): List<String> = when (this) {
    is JsonArray -> mapNotNull { it.scalarText() }
    is JsonObject -> values.mapNotNull { it.scalarText() }
    else -> scalarText()?.split(',')?.map(String::trim)?.filter(String::isNotEmpty).orEmpty()
}
